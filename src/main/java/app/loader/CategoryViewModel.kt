package app.loader

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.productCategory.ProductCategoryModel
import app.network.requests.CategoryRepository2
import home.LiveDataResult
import home.RemoteResult
import kotlinx.coroutines.launch

/** The product category screen's model: the product category tree. */
class CategoryViewModel(val repository: CategoryRepository2) : ViewModel() {

    /** The category tree: loading, then the store's answer. */
    val categoryData = MutableLiveData<LiveDataResult<RemoteResult<ProductCategoryModel>>>()

    /** Loads the category tree at [url] (`get_all_categories?category=…`). */
    fun loadCategories(url: String) {
        // Loading is set before the launch, so observers see it even when the request fails at
        // once.
        categoryData.value = LiveDataResult.Loading
        viewModelScope.launch {
            // A failure becomes a RuntimeException carrying the error body's message, or "request
            // failed" when there is none. Both outcomes are wrapped in LiveDataResult.Value.
            categoryData.value = when (val result = repository.getProductCategories(url)) {
                is Resource.Success -> LiveDataResult.Value(RemoteResult.Success(result.value))
                is Resource.Failure -> LiveDataResult.Value(
                    RemoteResult.Failure(RuntimeException(result.errorBody?.message ?: "request failed"))
                )
            }
        }
    }
}
