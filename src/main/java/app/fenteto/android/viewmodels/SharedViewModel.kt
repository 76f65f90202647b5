package app.fenteto.android.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvomex.baselibrary.posts.AMSFilterModel

/**
 * Sort and filter choices the product list shares with its sort sheet and filter screen
 * (activity scope).
 */
class SharedViewModel : ViewModel() {

    /** The chosen sort: (order, orderby, chosen by the user). */
    val sortData = MutableLiveData<Triple<String, String, Boolean>>()

    /** The filters offered, as the filter screen shows them. */
    val filterList = MutableLiveData<ArrayList<AMSFilterModel>>()

    /** True when the filtered list came back empty. */
    val emptyListState = MutableLiveData<Boolean>()

    /** The filters chosen on the filter screen: attribute id → comma-separated term ids. */
    val appliedFilters = MutableLiveData<Map<String, String>>()
}
