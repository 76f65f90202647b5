package home

import app.fenteto.android.network.ApiData
import app.fenteto.android.network.Resource
import com.google.gson.Gson

/**
 * Observer of the settings screen's loads; [kind] 0 (the only one): the store settings, stored
 * as the app's settings data when they arrive. A failure keeps the stored ones.
 */
class DataCallback(
    val fragment: PostFragment,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        // isAdded guards requireContext, which throws once detached; a result arriving then is
        // dropped.
        if (result is Resource.Success<*> && result.value != null && fragment.isAdded) {
            ApiData.getInstance().setSettingsData(fragment.requireContext(), Gson().toJson(result.value))
        }
    }
}
