package app.loader

import repository.BaseRepository as ViewModelFactory
import app.network.requests.LoadParamsCoroutine

/**
 * Params are passed through as given, with no type checks on keys or values.
 */
class LiveDataLoader(val owner: DataViewModel, val key: String, val params: HashMap<*,*>) {

    // Loads the data through the owner's repository and publishes the result to its live data.
    suspend fun load() {
        // If runScoped throws, setValue never runs and the live data keeps its previous value.
        owner.liveData.setValue(ViewModelFactory.runScoped(LoadParamsCoroutine(key, params, repository = owner.repository)))
    }

}
