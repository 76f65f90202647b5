package app.fenteto.android

import android.app.Application
import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.paging.LoadState
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.ApiInventory
import app.fenteto.android.network.RemoteDataSource
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.defaultData.DefaultData
import app.loader.ProductListViewModel
import app.network.requests.HomeRepository
import app.network.requests.ProductRepository
import com.obvomex.baselibrary.custompost.AMSPostListValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Product list (job 8) through its view model: with the store's default data, the product list
 * view model's pages (as the list screen presents them) come from the store server sorted by
 * price, 5 a page, the next page loads when the last item is read, and the view model loads the
 * list's filters into its LiveData.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // the view model needs no app start-up
class ProductListViewModelStoreTest {

    /**
     * The bare reference starts the shared server before the API is built from the base URLs.
     */
    private fun api(): ApiInterface {
        // The JVM's one store server; the harness points the base URLs at it.
        AppHarness.server
        return RemoteDataSource().buildApi(ApiInterface::class.java)
    }

    private fun defaultData(api: ApiInterface): DefaultData = runBlocking {
        // The products and filters URLs used below are read from this default data, not
        // hard-coded.
        val result = HomeRepository(api).defaultData(ApiInventory.DEFAULT_BASE_URL_V2 + "/api/default")
        assertTrue("default data: $result", result is Resource.Success)
        (result as Resource.Success).value
    }

    /** Runs the main looper (view model scope, paging) until [done] or ten seconds passed. */
    private fun pumpUntil(what: String, done: () -> Boolean) {
        // The wait is bounded: 10 s of 20 ms sleeps is at most about 500 idles of the main looper.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The condition is checked once more after the loop, so a timeout fails with the name of
        // what was awaited.
        assertTrue("timed out waiting for $what", done())
    }

    @Test
    fun productListPagesAndFiltersLoadFromTheStore() {
        val api = api()
        val data = defaultData(api)
        val productsUrl = data.api_version_info?.api_ams_wc_get_products?.apiUrl
        assertNotNull(productsUrl)

        val vm = ProductListViewModel(ProductRepository(api))
        vm.defaultData = data
        vm.productUrl = productsUrl!!
        vm.currentProductUrl = productsUrl
        // limit 5 sets the page size. The first page is therefore exactly 5 items, and only a
        // second load can go past 5.
        vm.queryMap = hashMapOf("limit" to 5, "orderby" to "price", "order" to "asc")
        var complete = 0
        // observeForever needs no lifecycle owner; each emission of loadingComplete is counted.
        vm.loadingComplete.observeForever { complete++ }

        // The list screen's part: present the view model's pages.
        val presenter = object : PagingDataPresenter<AMSPostListValue>(Dispatchers.Main) {
            // Events are ignored; the test only reads the presenter's size, snapshot and load
            // states.
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<AMSPostListValue>) {}
        }
        // Launched in the view model's scope, so it runs as pumpUntil idles the main looper.
        // collectLatest drops an older PagingData when a newer one arrives.
        val collecting = vm.viewModelScope.launch {
            vm.getCurrentStateFlow().collectLatest { presenter.collectFrom(it) }
        }
        // Waiting on the refresh state as well as the size makes sure the first page has settled,
        // not just partly arrived.
        pumpUntil("the first page") { presenter.size >= 5 && presenter.loadStateFlow.value?.refresh is LoadState.NotLoading }
        assertEquals(5, presenter.size)
        val first = presenter.snapshot().items
        first.forEach { item ->
            assertFalse(item.itemId.isNullOrBlank())
            assertFalse(item.itemTitle.isNullOrBlank())
            assertTrue("price with the store's symbol: ${item.price}", item.price.orEmpty().startsWith("$"))
        }
        // The store's symbol is stripped before parsing, for example "$18.00" becomes 18.0.
        val prices = first.map { it.price!!.removePrefix("$").toDouble() }
        assertEquals("sorted by price", prices.sorted(), prices)
        assertTrue(complete > 0)

        // Reading the last item makes the list load its next page.
        presenter.get(4)
        // Reading index 4, the last of the 5 items, is what makes the list load the next page.
        // This waits for more than 5 items and a finished append.
        pumpUntil("the second page") { presenter.size > 5 && presenter.loadStateFlow.value?.append is LoadState.NotLoading }
        val all = presenter.snapshot().items
        // If a product came back on both pages, the set of ids would be smaller than the list.
        assertEquals("no product listed twice", all.size, all.map { it.itemId }.toSet().size)
        val allPrices = all.map { it.price!!.removePrefix("$").toDouble() }
        assertEquals("sorted across pages", allPrices.sorted(), allPrices)
        // Collection is stopped so paging does not keep loading while the filters are awaited.
        collecting.cancel()

        // The filters arrive through the view model's LiveData.
        val filtersUrl = data.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl!!
        vm.getFilters(filtersUrl)
        pumpUntil("the filters") { vm.filterData.value != null }
        assertTrue("filters: ${vm.filterData.value}", vm.filterData.value.orEmpty().isNotEmpty())
    }
}
