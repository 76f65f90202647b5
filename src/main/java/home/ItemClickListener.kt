/*
 * Click callback that passes the bound Value to HomeFragment.onValueClicked. Every kind follows
 * this same path, and the clicked view itself is never read.
 */
package home

import android.view.View
import app.fenteto.android.network.models.asyncDashboard.Value

class ItemClickListener(
    val fragment: HomeFragment,
    val value: Value,
    val kind: Int
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
        0 -> {
            HomeFragment.onValueClicked(fragment, value)
        }
        1 -> {
            HomeFragment.onValueClicked(fragment, value)
        }
        else -> {
            HomeFragment.onValueClicked(fragment, value)
        }
    }
    }
}
