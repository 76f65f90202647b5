package app.loader

import androidx.paging.PagingData
import com.obvomex.baselibrary.myapp.AMSMyAppModel
import kotlinx.coroutines.flow.Flow

/** The state the "my apps" list collects: the admin's apps, page by page. */
interface ReviewUiState {
    /**
     * Each PagingData emission should feed only one list adapter at a time.
     */
    val reviews: Flow<PagingData<AMSMyAppModel>>
}
