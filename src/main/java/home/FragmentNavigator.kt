/*
 * Carries out the splash fragment's screen changes on the host activity, chosen by kind. It either
 * opens the auth or home screen and finishes the current activity, or hides or shows the main
 * activity's compose area. Every branch first checks that the fragment is still added, so a run
 * after detachment does nothing.
 */
package home

import android.content.Intent
import android.view.View
import app.fenteto.android.ui.activities.AuthActivity
import app.fenteto.android.ui.activities.HomeActivity
import app.fenteto.android.ui.activities.MainActivity

// Runs one of several navigation actions for the fragment, selected by [kind].
class FragmentNavigator(
    val fragment: SplashFragment,
    val kind: Int , ) : Runnable {
    override fun run() {
        when (kind) {
            0 -> if (fragment.isAdded) {
                fragment.startActivity(Intent(fragment.requireContext(), AuthActivity::class.java))
                fragment.requireActivity().finish()
            }

            // Acts only when the host is a MainActivity; it clears and hides the compose area and
            // also hides allAps.
            1 ->                 if (fragment.isAdded && fragment.activity is MainActivity) {
                    val activity = fragment.activity as MainActivity
                    activity.composeView.removeAllViews()
                    activity.composeView.visibility = View.GONE
                    activity.allAps.visibility = View.GONE
                }
            2 ->                 if (fragment.isAdded && fragment.activity is MainActivity) {
                    val activity = fragment.activity as MainActivity
                    // Shows the compose area, prepares it with setupComposeView, then sets
                    // downloadContent(false) as its content.
                    activity.composeView.visibility = View.VISIBLE
                    activity.setupComposeView()
                    activity.composeView.setContent {
                        activity.downloadContent(false)
                    }
                }
            3 ->                 if (fragment.isAdded) {
                    val activity = fragment.requireActivity()
                    val intent = Intent(activity, HomeActivity::class.java)
                    // Clearing the task leaves the home screen as the only activity in the new
                    // task, so back does not return to the splash.
                    intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK
                            or Intent.FLAG_ACTIVITY_SINGLE_TOP
                            or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    activity.startActivity(intent)
                    activity.finish()
                }
            else ->                 if (fragment.isAdded) {
                    fragment.startActivity(Intent(fragment.requireContext(), AuthActivity::class.java))
                    fragment.requireActivity().finish()
                }
        }
    }
}
