package app.loader

import app.network.requests.RegisterUserRequest
import repository.BaseRepository as ViewModelFactory

/**
 * Sends query, sort and limit (from loadRegister: url, email, password) in RegisterUserRequest;
 * the answer lands in owner.categoryLiveData.
 */
class ProductLoad(private val owner: ItemsViewModel, private val query: String, private val sort: String, private val limit: String) {
    suspend operator fun invoke() {
        owner.categoryLiveData.value = ViewModelFactory.execute(RegisterUserRequest(owner.repository, query, sort, limit))
    }
}
