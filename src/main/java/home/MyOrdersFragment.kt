/*
 * Shows the signed-in user's orders as a paged list, with a shimmer placeholder, an empty or error
 * view, a no-internet view and a title bar. onViewCreated wires everything in order: it reads the
 * orders API URL and auth token into the view model, sets up the adapter and its load-state
 * listener, then starts a coroutine that feeds the view model's paging flow into the adapter. Load
 * state from the adapter and loading flags from the shared cart view model decide which of the
 * shimmer, the list and the empty view is visible. onInternetRestored and showNoInternet switch
 * between the no-internet image and the list.
 */
package home

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import u.OrderCallbacks
import repository.BaseRepository
import app.loader.CartViewModel2
import app.loader.OrderDetailsViewModel
import app.loader.OrderViewModel
import app.network.requests.OrdersRepository
import app.support.BaseFragment as BaseBindingFragment
import app.fenteto.android.R
import app.fenteto.android.databinding.FragmentMyOrdersBinding
import app.fenteto.android.interfaces.MyOrdersInterface
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.ApiInterface
import com.obvomex.baselibrary.shimmerCompose.AMSShimmerCompose
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils.shimmerLoadingAnimation
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import theme.CartNavigator
import theme.NetworkUtils

/**
 * The base class is given the view model class, binding type and repository built below;
 * implementing MyOrdersInterface lets the view model call back into this fragment once it is
 * assigned in onViewCreated.
 */
class MyOrdersFragment : BaseBindingFragment<OrderDetailsViewModel, FragmentMyOrdersBinding, OrdersRepository>(),
    MyOrdersInterface, AMSTitleBarListener {
    /**
     * Read from the "fromBottom" argument in onViewCreated, defaulting to false when missing; when
     * true, the title bar's left button becomes MENU.
     */
    private var fromBottom = false   // Track where MyOrdersFragment open
    /**
     * Assigned in onViewCreated, so touching it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: OrderCallbacks     // Adapter for orders list
    /**
     * Activity-scoped, so this instance is shared with other fragments of the same activity; only
     * its isLoading value is observed here.
     */
    private val cartViewModel: CartViewModel2 by activityViewModels()
    /**
     * Receives the tapped order before TrackOrderFragment is added, so that child reads it from
     * the same activity-scoped instance.
     */
    val secondaryViewModel: OrderViewModel by activityViewModels()
    /**
     * Read once when the fragment is constructed; the back handler compares it with the theme
     * background color.
     */
    private val orderBackColor: Color = AMSThemeColorUtils.orderBackColor
    /**
     * Holds the current collector of paging data so a reconnect can cancel it before starting
     * another, leaving only one coroutine submitting to the adapter.
     */
    private var ordersJob: Job? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMyOrdersBinding {
        return FragmentMyOrdersBinding.inflate(inflater, container, false)
    }

    /**
     * Builds the repository from the base class's remoteDataSource, passing it an ApiInterface
     * implementation.
     */
    override fun createUiState(): OrdersRepository {
        return OrdersRepository(remoteDataSource.buildApi(ApiInterface::class.java))
    }

    override fun getViewModelClass(): Class<OrderDetailsViewModel> {
        return OrderDetailsViewModel::class.java
    }

    override fun provideApplication(): Application {
        return requireActivity().application
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with the fragment as lifecycle owner, so it is removed when the fragment is
        // destroyed; being enabled, it receives back presses while the fragment is started, and
        // openFromArguments runs only when the order background color differs from the theme
        // background.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (orderBackColor != AMSThemeColorUtils.ams_color_background){
                    openFromArguments()
                }

            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be set before the orders are requested, so the view model has its callback target.
        baseViewModel.myOrdersInterface = this
        val defaultData = ApiData.getInstance().getDefaultData(requireContext())
        // The shimmer is visible from the start and stays until load state or the cart loading
        // flag hides it.
        showShimmer()
        binding.amsTitleBar.setTitleBarListener(this)
        fromBottom = arguments?.getBoolean("fromBottom") ?: false
        if (fromBottom) binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
        val apiUrl = defaultData.api_version_info?.api_ams_wc_get_orders?.apiUrl
        // Non-null assertion: if the default data has no orders API URL, this throws
        // NullPointerException and the screen does not load.
        baseViewModel.apiUrl = apiUrl!!
        val loginData = ApiData.getInstance().getLoginData(requireContext())
        // The header is set only when an access token exists, joined as "<token_type>
        // <access_token>"; for example type "Bearer" and token "abc" give "Bearer abc".
        if (!loginData?.access_token.isNullOrEmpty()) {
            baseViewModel.authToken = "${loginData?.token_type} ${loginData?.access_token}"
        }
        AMSLanguageUtils.downloadLanguageStaticModel(resources.getString(2131952273)) {
            // Static texts for this screen are loaded in the background
        }
        binding.rvMyOrders.addOnScrollListener(OrdersScrollListener(this))
        mAdapter = OrderCallbacks(
            context = requireContext(),
            onOrderClick = { selectedOrder ->
                secondaryViewModel.orderLiveData.value = selectedOrder
                addChildFragment(TrackOrderFragment().apply {
                    // The language model is read at tap time, so the child receives whatever
                    // AMSLanguageUtils holds at that moment.
                    arguments = bundleOf("order_id" to selectedOrder.id, "language" to AMSLanguageUtils.getLanguageStaticModel())
                })
            },
        )
        binding.rvMyOrders.layoutManager = LinearLayoutManager(requireContext())
        binding.rvMyOrders.adapter = mAdapter
        // Runs on every load-state change. Empty means zero items with the refresh finished, so a
        // first load returning no orders shows the empty view; a refresh error shows the same
        // view. The swipe spinner follows only the refresh state.
        mAdapter.addLoadStateListener { loadState ->
            val isEmpty = mAdapter.itemCount == 0 && loadState.refresh is LoadState.NotLoading
            val isError = loadState.refresh is LoadState.Error
            binding.rlNoOrders.isVisible = isEmpty || isError
            if (isEmpty || isError) showNoOrders()
            binding.swipeRefresh.isRefreshing = loadState.refresh is LoadState.Loading
        }
        // Tied to the view lifecycle, so the observer stops when the view is destroyed and is not
        // duplicated when the view is recreated.
        cartViewModel.isLoading.observe(viewLifecycleOwner) {
            updateLoading(it)
        }
        // The empty view is hidden before refresh so it does not linger; the load-state listener
        // shows it again if the new result is still empty.
        binding.swipeRefresh.setOnRefreshListener {
            binding.rlNoOrders.visibility = View.GONE
            mAdapter.refresh()
        }
        binding.orderRoot.setBackgroundColor(orderBackColor.toArgb())
        // The orders flow is collected only when connected; offline, the list stays unfilled until
        // onInternetRestored starts collection.
        if (NetworkUtils.isNetworkConnected(requireContext())) {
            binding.ivNoOrder.setImageResource(AMSThemeColorUtils.orderEmpty)
            // The view's lifecycleScope ends with the view. collectLatest cancels an
            // unfinished submitData when newer paging data arrives.
            ordersJob = viewLifecycleOwner.lifecycleScope.launch {
                baseViewModel.getOrders().collectLatest { mAdapter.submitData(it) }
            }
        }else{
            hideLoading()
            binding.ivNoInternet.visibility = View.VISIBLE
            binding.ivNoInternet.setImageResource(AMSThemeColorUtils.noInternet)
        }
    }

    /**
     * Order matters here: the old collector is cancelled before the new one is launched, and
     * refresh then reloads the adapter's data; the list is made visible again after showNoInternet
     * removed it.
     */
    override fun onInternetRestored() {
        // Reconnected, hide no-internet UI and load data
        binding.ivNoInternet.visibility = View.GONE
        showShimmer()
        // This replaces any earlier collector with a new one on the view scope.
        ordersJob?.cancel()
        ordersJob = viewLifecycleOwner.lifecycleScope.launch {
            baseViewModel.getOrders().collectLatest { mAdapter.submitData(it) }
        }
        mAdapter.refresh()
        binding.rvMyOrders.visibility = View.VISIBLE
    }

    /**
     * The empty-orders view is hidden too, so the no-internet image is the only state shown.
     */
    override fun showNoInternet() {
        // Disconnected, show only no-internet UI
        binding.ivNoInternet.visibility = View.VISIBLE   // Show the no-internet image
        binding.rvMyOrders.visibility = View.GONE        // Remove list from UI
        binding.rlNoOrders.visibility = View.GONE
    }

    /**  Handles UI state transitions based on loading status.*/
    private fun updateLoading(it: Boolean) {
                // The swipe spinner and any loading views are cleared first, so true ends with
                // only the shimmer visible and false with neither.
                binding.swipeRefresh.isRefreshing = false
                hideLoading()
                if (it) {
                    showShimmer()
                } else {
                    hideLoading()
                }
            }
            /**  Hides the progress bar and the shimmer placeholder.*/
    private fun hideLoading() {
              // Leaves the list and empty views untouched; callers decide which of those to show.
              binding.progressBar.visibility = View.GONE
              binding.shimmerComposeView.visibility = View.GONE
           }
    /**
     * Shows a shimmer placeholder while data is loading.
     */
    private fun showShimmer() {
        // The empty image is hidden so it cannot overlap the shimmer; setContent replaces any
        // earlier composition in the same view.
        binding.progressBar.visibility = View.GONE
        binding.ivNoOrder.visibility = View.GONE
        binding.shimmerComposeView.visibility = View.VISIBLE
        binding.shimmerComposeView.setContent {
            OrderShimmer()
        }
    }
    /**
     * Shows UI when NO orders exist.
     */
    private fun showNoOrders() {
        // Called from the load-state listener on both empty and error results, so the same view
        // covers both cases.
        hideLoading()
        binding.rlNoOrders.visibility = View.VISIBLE
        binding.ivNoOrder.visibility = View.VISIBLE
    }
    /** Handles toolbar back navigation; other buttons go to the base handler.*/
    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        // A BACK press only goes through the activity's dispatcher, and so reaches the callback
        // registered in onCreate, when the screen was opened with fromBottom; every other case
        // goes to handleLeftButtonClick.
        if (fromBottom && AMSTitleBar.LeftButtonType.BACK == leftButton) {
            activity?.onBackPressedDispatcher!!.onBackPressed()
        } else {
            handleLeftButtonClick(leftButton, this)

        }
    }

    /***Handles right-side toolbar button actions.*/
    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButtonType) {
        // The base handler runs first; only CART gets extra handling here, opening the cart with
        // freshly read default and settings data.
        super.onRightButtonClick(rightButton)
        when (rightButton) {
            AMSTitleBar.RightButtonType.CART -> {
                CartNavigator.openCart(
                    fragment = this@MyOrdersFragment,
                    defaultData= ApiData.getInstance().getDefaultData(requireContext()),
                    settingsData=ApiData.getInstance().getSettingsData(requireContext())
                )
            }

            else -> System.out.print("Error-------->MyOrdersFragment")
        }
    }

    /**
     * One rounded, bordered card of the placeholder; index is passed down so CreateOrderShimmer
     * can vary the number of item rows.
     */
    @Composable
    fun CreateOrderMainShimmer(index: Int) {
        Column(modifier = Modifier
            .padding(top = 0.dp, bottom = 10.dp, end = 0.dp, start = 0.dp)
            .background(color = AMSShimmerCompose.shimmerBackColorBox, shape = RoundedCornerShape(10.dp))
            .border(width = 1.dp, color = AMSShimmerCompose.shimmerColor, shape = RoundedCornerShape(10.dp))
            .fillMaxWidth()
            .padding(top = 10.dp, bottom = 0.dp, end = 10.dp, start = 10.dp)) {
            CreateOrderShimmer(index = index)
        }
    }

    @Composable
    fun CreateOrderShimmer(index: Int) {
        // Header of a placeholder card: two bars on the left, which take the spare width through
        // weight, and two end-aligned bars on the right.
        Box(modifier = Modifier.fillMaxWidth().padding(top = 0.dp, bottom = 0.dp, end = 0.dp, start = 0.dp)) {
            Row(modifier = Modifier.padding(top = 0.dp, bottom = 0.dp, end = 0.dp, start = 0.dp)) {
                Column(modifier = Modifier.weight(1f)) {
                    Box(modifier = Modifier
                        .padding(bottom = 10.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(color = AMSShimmerCompose.shimmerColor)
                        .size(width = 60.dp, height = 9.dp)
                        .shimmerLoadingAnimation())
                    Box(modifier = Modifier
                        .padding(bottom = 13.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(color = AMSShimmerCompose.shimmerColor)
                        .size(width = 80.dp, height = 7.dp)
                        .align(Alignment.Start)
                        .shimmerLoadingAnimation())
                }
                Column {
                    Box(modifier = Modifier
                        .padding(bottom = 10.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(color = AMSShimmerCompose.shimmerColor)
                        .size(width = 60.dp, height = 9.dp)
                        .align(Alignment.End)
                        .shimmerLoadingAnimation())
                    Box(modifier = Modifier
                        .padding(bottom = 13.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(color = AMSShimmerCompose.shimmerColor)
                        .size(width = 80.dp, height = 7.dp)
                        .align(Alignment.End)
                        .shimmerLoadingAnimation())
                }
            }
        }
        // Thin divider line below the order header
        Box(modifier = Modifier
            .padding(bottom = 13.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(color = AMSShimmerCompose.shimmerColor)
            .height(1.dp)
            .fillMaxWidth()
            .padding(bottom = 13.dp)
            .shimmerLoadingAnimation())
        // Each card gets two item rows, and the card at index 1 gets a third; with indices 0 to 3
        // from OrderShimmer that makes 2, 3, 2 and 2 rows, nine in all.
        CreateOrderListShimmer()
        CreateOrderListShimmer()
        // The second order card shows one more item row
        if (index == 1) {
            CreateOrderListShimmer()
        }
    }

    /**
     * One placeholder item row: a 90 by 90 dp square and, beside it, a column of four bars whose
     * first bar fills the remaining width.
     */
    @Composable
    fun CreateOrderListShimmer() {
        Box(modifier = Modifier.fillMaxWidth().padding(top = 0.dp, bottom = 20.dp, end = 0.dp, start =0.dp)) {
            Row(modifier = Modifier
                .padding(top = 0.dp, bottom = 0.dp, end = 0.dp, start = 0.dp)
                .background(color = Color.Transparent, shape = RoundedCornerShape(10.dp))
                .align(Alignment.Center)) {
                Box(modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .background(color = AMSShimmerCompose.shimmerColor)
                    .size(width = 90.dp, height = 90.dp)
                    .shimmerLoadingAnimation())
                Column(Modifier.padding(top = 10.dp, bottom = 0.dp, end = 10.dp, start = 10.dp).weight(1f)) {
                    Box(modifier = Modifier
                        .padding(end = 13.dp, bottom = 13.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(color = AMSShimmerCompose.shimmerColor)
                        .height(9.dp)
                        .fillMaxWidth()
                        .padding(end = 25.dp)
                        .shimmerLoadingAnimation())
                    Box(modifier = Modifier
                        .padding(end = 13.dp, bottom = 10.dp)
                        .clip(RoundedCornerShape(3.dp))
                        .background(color = AMSShimmerCompose.shimmerColor)
                        .size( width = 250.dp, height = 7.dp)
                        .shimmerLoadingAnimation())

                    Box(modifier = Modifier
                        .padding(bottom = 13.dp)
                        .clip(RoundedCornerShape(3.dp))
                        .background(color = AMSShimmerCompose.shimmerColor)
                        .size( width = 106.dp, height = 7.dp)
                        .shimmerLoadingAnimation())
                    Box(modifier = Modifier
                        .clip(RoundedCornerShape(3.dp))
                        .background(color = AMSShimmerCompose.shimmerColor)
                        .size( width = 50.dp, height =9.dp)
                        .shimmerLoadingAnimation())
                }
            }
        }

    }

    /**
     * Root of the placeholder shown by showShimmer: a full-size background box holding a lazy
     * column of cards.
     */
    @Composable
    fun OrderShimmer() {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = AMSShimmerCompose.shimmerBackColor)
                .padding(top = 0.dp, start = 5.dp, end = 5.dp, bottom = 0.dp))
        {
            Column(modifier = Modifier
                .padding(top = 10.dp, bottom = 0.dp, end = 10.dp, start = 10.dp)) {
                // items(4) gives indices 0 to 3, one card per index.
                LazyColumn(content = {
                    items(4){
                        CreateOrderMainShimmer(index = it)
                    }
                })
            }
        }
    }

    /**
     * The three search callbacks only forward to the base class and add no behavior for this
     * screen.
     */
    override fun onSearchBarClicked() {
        super.onSearchBarClicked()
    }

    override fun onSearchFinished(searchedText: String) {
        super.onSearchFinished(searchedText)
    }

    override fun onSearchClearClicked() {
        super.onSearchClearClicked()
    }
}
