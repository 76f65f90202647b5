/*
 * Reacts to forgot-password results and to messages coming back from the language utility, with
 * the id given at construction picking the role. Id 0 takes a Resource and hides the progress bar.
 * On success, it passes the server message onward with id 1 and leaves the screen; on failure, it
 * passes a fallback text onward with id 2. Ids 1 and 2 take the resulting string and show it as a
 * short toast, but only while the fragment is still attached.
 */
package home

import android.view.View
import android.widget.Toast

import app.fenteto.android.R
import app.fenteto.android.databinding.FragmentForgotPasswordComposeBinding
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.forgotPassword.ForgotPasswordData
import app.fenteto.android.ui.activities.HomeActivity

import com.obvomex.baselibrary.utils.AMSLanguageUtils

class StateCallback(private val args: PlayerFragment, private val id: Int) : (Any?) -> Unit {

    override fun invoke(message: Any?) {
        when (id) {
            0 -> {
                // A null message returns early, before the progress bar is hidden, so the bar
                // stays visible.
                val resource = message as Resource<ForgotPasswordData>? ?: return
                // This cast throws if the fragment's binding is not the forgot-password layout
                // binding.
                val cubeBinding = this.args.binding as FragmentForgotPasswordComposeBinding
                cubeBinding.progressBar.visibility = View.GONE
                when (resource) {
                    is Resource.Success -> {
                        // A null server message is passed on as an empty string.
                        AMSLanguageUtils.downloadLanguageModel(
                            resource.value.message ?: "",
                            StateCallback(this.args, 1)
                        )
                        // Inside HomeActivity the screen is closed through closeFragment; in any other
                        // host the back dispatcher is used.
                        if (this.args.requireActivity() is HomeActivity) {
                            val homeActivity = this.args.requireActivity() as HomeActivity
                            homeActivity.closeFragment(this.args)
                        } else {
                            this.args.requireActivity().onBackPressedDispatcher.onBackPressed()
                        }
                    }
                    is Resource.Failure -> {
                        val fallback = this.args.getString(R.string.something_went_wrong_story_details)
                        AMSLanguageUtils.downloadLanguageModel(fallback, StateCallback(this.args, 2))
                    }
                }
            }
            1 -> {
                val message = message as String
                // Branch 0 leaves the screen right after starting the request, so the fragment can
                // be detached by the time this runs. In that case, no toast is shown.
                if (this.args.isAdded) {
                    Toast.makeText(this.args.requireContext(), message, Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                // Behaves like id 1. Id 2 and every other id except 0 and 1 land here.
                val message = message as String
                if (this.args.isAdded) {
                    Toast.makeText(this.args.requireContext(), message, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
