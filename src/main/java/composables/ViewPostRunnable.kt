/*
 * Runs one deferred UI action on the target, chosen by kind. The target must have the type that
 * kind implies, or the cast throws. Kind 0 refreshes the network listener of a MainActivity or
 * hands it to a HomeActivity host. Kind 1 dismisses a bottom sheet. Kinds 2 and 3 replace the task
 * with HomeActivity from a fragment. Any other kind resizes a compose view.
 */
package composables

import android.content.Intent
import app.fenteto.android.ui.activities.HomeActivity
import app.fenteto.android.ui.activities.MainActivity
import com.obvomex.baselibrary.composeview.AmsComposeView
import home.BottomSheetCommonFragment2
import home.ConsentFragment
import home.DefaultDataFragment

class ViewPostRunnable(
    val target: Any,
    val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {

            0 -> {
                val listener = (target as MainActivity).networkListener

                // requireActivity throws when the fragment is not attached, so the attachment
                // check has to come first.
                if (!listener.isAdded) return

                val activity = listener.requireActivity()

                when {

                    // A MainActivity host lets the listener refresh itself. Otherwise, only a
                    // HomeActivity host takes over handling.
                    activity is MainActivity -> {
                        listener.refresh()
                    }

                    listener.isAdded -> {
                        val activity = listener.requireActivity()

                        if (activity is HomeActivity) {
                            activity.handleNetworkListener(listener)
                        }
                    }
                }
            }

            1 -> {
                val sheet = target as BottomSheetCommonFragment2
                // Allowing state loss avoids an exception when the host's state has already been
                // saved.
                if (sheet.isAdded && !sheet.isDetached) sheet.dismissAllowingStateLoss()
            }

            2 -> {
                // go to home activity
                val fragment = target as ConsentFragment
                if (fragment.isAdded) {
                    val activity = fragment.requireActivity()
                    val homeIntent = Intent(
                        activity,
                        HomeActivity::class.java
                    ).apply {
                        // NEW_TASK with CLEAR_TASK makes HomeActivity the root of a fresh task, so
                        // Back cannot return to the cleared activities.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                                Intent.FLAG_ACTIVITY_SINGLE_TOP or
                                Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }
                    activity.startActivity(homeIntent)
                    // Finishing also closes the current activity right away rather than leaving
                    // that to the task clearing.
                    activity.finish()
                }
            }

            3 -> {
                // go to home activity
                val fragment = target as DefaultDataFragment
                if (fragment.isAdded) {
                    val activity = fragment.requireActivity()
                    val homeIntent = Intent(
                        activity,
                        HomeActivity::class.java
                    ).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                                Intent.FLAG_ACTIVITY_SINGLE_TOP or
                                Intent.FLAG_ACTIVITY_CLEAR_TASK

                    }
                    activity.startActivity(homeIntent)
                    activity.finish()
                }
            }

            else -> {
                val view = target as AmsComposeView
                // Minimum height becomes 40% of the current width, truncated. For example, width
                // 1001 gives 400, and width 0 gives 0.
                view.minimumHeight = (view.width * 0.4).toInt()
            }
        }
    }
}
