package listeners

import android.view.View
import app.support.BackPressHandler
import home.GalleryFragment

/**
 * Click handler chosen by [kind]. Kind 14 is the gallery's close button: it leaves the gallery
 * as the back button does.
 */
class ClickListener(
    val target: Any,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Every kind takes this branch, so each click leaves the gallery. target must be a
        // GalleryFragment or the cast throws.
        when (kind) {
            else -> BackPressHandler(target as GalleryFragment, 7).handleOnBackPressed()
        }
    }
}
