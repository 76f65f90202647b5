package app.loader

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.network.requests.HomeRepository

/**
 * Holds the LiveData that the coroutines in this package write into; each holder keeps only the
 * latest value posted.
 */
class RepositoryViewModel(
    val repository: HomeRepository,
    val context: Application
) : AndroidViewModel(context) {
    val itemsLiveData: MutableLiveData<Any?> = MutableLiveData()
    private val newOrderLiveData: MutableLiveData<Any?> = MutableLiveData()
    val orderLiveData: MutableLiveData<Any?> = MutableLiveData()
    val statusLiveData: MutableLiveData<Any?> = MutableLiveData()
    private val extraLiveData: MutableLiveData<Any?> = MutableLiveData()
}
