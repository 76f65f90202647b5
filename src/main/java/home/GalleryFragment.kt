/*
 * Builds an image gallery screen inside HomeActivity. When the view is created it hides the title
 * bar, colors the background and close button from AMSThemeColorUtils, and uses a default-data
 * setting to choose between the image list and the tab layout. The image list and selected
 * position come from a CartViewModel shared at activity scope, and GalleryLambda instances observe
 * them for the lifetime of the view. highlightImage flags one image as selected and hands the list
 * to allProductImagesAdapter. BackPressHandler handles back presses and ClickListener handles
 * close clicks.
 */
package home

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer

import listeners.ClickListener
import app.network.requests.HomeRepository
import app.support.BackPressHandler
import app.support.BaseFragment
import app.support.FilterResultListener
import app.loader.CartViewModel
import app.loader.RepositoryViewModel

import app.fenteto.android.databinding.FragmentGalleryBinding
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.models.asyncDashboard.Image
import app.fenteto.android.network.models.defaultData.DefaultData
import app.fenteto.android.ui.activities.HomeActivity

import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

class GalleryFragment :
    BaseFragment<RepositoryViewModel, FragmentGalleryBinding, HomeRepository>() {
    lateinit var defaultData: DefaultData

    /**
     * activityViewModels returns the CartViewModel owned by the host activity, so this screen
     * observes the same image list and position that other screens of that activity use.
     */
    val cartViewModel: CartViewModel by activityViewModels()
    /**
     * Because this is lateinit, reading it in highlightImage before it has been assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var allProductImagesAdapter: FilterResultListener
    var images = ArrayList<Image>()
    val spanCount = 2
    val cardSize = 80f

    override fun getViewModelClass(): Class<RepositoryViewModel> {
        return RepositoryViewModel::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With the fragment passed as lifecycle owner, the callback is active only while the
        // fragment is at least started and is removed when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            BackPressHandler(this, 7)
        )
    }

    override fun provideApplication(): Application {
        return requireActivity().application
    }

    override fun createUiState(): HomeRepository {
        return HomeRepository(remoteDataSource.buildApi(ApiInterface::class.java))
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentGalleryBinding {
        return FragmentGalleryBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast throws ClassCastException if any activity other than HomeActivity hosts this
        // fragment.
        val activity = requireActivity() as HomeActivity
        activity.onChildFragmentShown()
        with(binding) {
            amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.NONE)
            amsTitleBar.setTitleVisibility(View.GONE)

            // This must run before the when below, because defaultData is lateinit and is read
            // there.
            defaultData = ApiData.instance.getDefaultData(requireContext())

            rootView.setBackgroundColor(AMSThemeColorUtils.getDefaultImageColor().toArgb())
            ivCancel.setColorFilter(AMSThemeColorUtils.getGalleryCloseColor().toArgb())
            // Dark mode uses white at alpha 10 of 255 and light mode uses grey at alpha 30, so in
            // either mode the close card is only a faint tint over the background.
            val closeToneColor = if (AMSThemeColorUtils.colorMode == AMSColorUtils.ColorMode.DARK) {
                Color(0xFF, 0xFF, 0xFF, 10)
            } else {
                Color(0xB0, 0xB0, 0xB0, 30)
            }
            cvCancel.setCardBackgroundColor(closeToneColor.toArgb())

            // A null result, from the setting or any link in the chain, shows the list and hides
            // the tabs, and so does 1. Any other value, such as 0 or 2, shows the tabs and hides
            // the list.
            when (defaultData.theme?.app_settings?.product_settings?.show_images_as_thumbnails_in_gallery) {
                null -> {
                    rvAllProductImages.isVisible = true
                    tabLayout.isVisible = false
                }

                1 -> {
                    rvAllProductImages.isVisible = true
                    tabLayout.isVisible = false
                }

                else -> {
                    rvAllProductImages.isVisible = false
                    tabLayout.isVisible = true
                }
            }

            // Both observers are bound to viewLifecycleOwner, so they stop when the view is
            // destroyed and are registered again with a fresh owner when the view is recreated.
            cartViewModel.imageList.observe(
                viewLifecycleOwner,
                Observer(GalleryLambda(this@GalleryFragment, 0))
            )

            cartViewModel.selectedPosition.observe(
                viewLifecycleOwner,
                Observer(GalleryLambda(this@GalleryFragment, 1))
            )

            cvCancel.setOnClickListener(ClickListener(this@GalleryFragment, 14))
        }
    }

    /**
     * Marks the image at the given position as selected and hands the list to the adapter
     * @param position Selected image position
     * @param list ArrayList of images
     */
    fun highlightImage(position: Int, list: ArrayList<Image>) {
        // For example, position 2 in a list of four sets only index 2 to true, and a position
        // outside 0..3, such as -1, clears every flag. The items are changed in place, so the
        // caller's list also carries the new flags.
        list.forEachIndexed { index, item -> item.selected = index == position }

        allProductImagesAdapter.submitList(list)
    }
}
