/*
 * Works entirely through the activity-scoped SharedViewModel: the list publishes filterList there,
 * this screen shows it, and the user's choice is written back into appliedFilters. Each new
 * filterList value first replaces the shown filters and then re-marks the value ids found in
 * appliedFilters. Apply and Clear arrive through the filter view's listener.
 */
package home

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.activityViewModels
import app.fenteto.android.R
import app.fenteto.android.databinding.FragmentProductFilterComposeBinding
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.viewmodels.SharedViewModel
import app.loader.ProductListViewModel
import app.network.requests.ProductRepository
import app.support.BaseFragment
import com.obvomex.baselibrary.posts.AMSFilterListener
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/**
 * The product list's filters: the attributes and values the listed products use (as the list
 * put them in the shared model), with the ones chosen before marked. Apply hands the choice to
 * the list (attribute id → comma-separated value ids) and goes back; Clear removes every filter.
 */
class ProductFilterFragment :
    BaseFragment<ProductListViewModel, FragmentProductFilterComposeBinding, ProductRepository>(),
    AMSTitleBarListener, AMSFilterListener {

    /**
     * Shared with the other fragments of the same activity, which is how the choice reaches the
     * product list.
     */
    val sharedViewModel: SharedViewModel by activityViewModels()

    override fun getViewModelClass(): Class<ProductListViewModel> = ProductListViewModel::class.java

    override fun createUiState(): ProductRepository =
        ProductRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentProductFilterComposeBinding =
        FragmentProductFilterComposeBinding.inflate(inflater, container, false)

    override fun provideApplication(): Application = requireActivity().application

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.setBackgroundColor(AMSThemeColorUtils.getProductDetailBackColor().toArgb())
        binding.amsTitleBar.setTitleBarListener(this)
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.BACK)
        binding.amsTitleBar.setTitleBarStaticHeading(getString(R.string.product_filters))
        binding.filterComposeView.setListener(this)
        // For example, appliedFilters {"3": "12, 15", "7": "x"} gives [12, 15]: each piece is
        // trimmed and anything that is not an integer is dropped. A null filter list is shown as
        // an empty one.
        sharedViewModel.filterList.observe(viewLifecycleOwner) { filters ->
            binding.filterComposeView.setFilters(filters.orEmpty())
            // The values chosen before are marked again.
            val chosen = sharedViewModel.appliedFilters.value.orEmpty().values
                .flatMap { it.split(",") }.mapNotNull { it.trim().toIntOrNull() }
            ResultObserver(this, 6).invoke(chosen)
        }
    }

    override fun onApplyFilter(selected: Map<String, List<String>>) {
        // Each list of value ids is joined with commas, so {"3": ["12", "15"]} becomes {"3":
        // "12,15"}; an empty list becomes an empty string, which yields no ids when the screen
        // opens again.
        sharedViewModel.appliedFilters.value = selected.mapValues { it.value.joinToString(",") }
        close()
    }

    override fun onClearFilter() {
        // Clearing writes an empty map but leaves the screen open.
        sharedViewModel.appliedFilters.value = emptyMap()
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) = close()

    /**
     * Both Apply and the back arrow leave through the activity's back dispatcher.
     */
    private fun close() {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }
}
