package home

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import app.fenteto.android.network.models.asyncDashboard.Value
import coil.load
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/**
 * Receives a product fetched by id (HomeFragment.fetchById) and shows its first image in
 * [imageView]; [container] shows only when there is one. [kind] tells the callers apart; all
 * show the image alike.
 */
class ValueImageCallback(
    val imageView: ImageView,
    val container: RelativeLayout,
    val kind: Int,
) : (Value?) -> Unit {
    override fun invoke(value: Value?) {
        // Prefers the medium size and falls back to the full source. A null product, no images or
        // an empty address all hide the container.
        val image = value?.images?.firstOrNull()?.let { it.medium ?: it.src }
        if (image.isNullOrEmpty()) {
            container.visibility = View.GONE
            return
        }
        container.visibility = View.VISIBLE
        // The placeholder shows until the image has loaded.
        imageView.load(image) { placeholder(AMSThemeColorUtils.getPlaceHolderImage()) }
    }
}
