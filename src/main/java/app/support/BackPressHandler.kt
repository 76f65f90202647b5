/*
 * Routes a system back press to screen-specific navigation, choosing the behaviour by the integer
 * kind fixed at construction and casting target to the screen type that kind expects. Most kinds
 * close the fragment through the hosting HomeActivity when there is one, and otherwise pop the
 * activity's fragment back stack. Some kinds hand the press to the activity's own handleBack, or
 * end the task with finishAffinity. Every branch except kind 0 and the fallback catches any
 * exception, including a failed cast, and only prints its stack trace. When that happens, a target
 * that does not match its kind leaves the press otherwise unhandled. The callback is registered
 * enabled.
 */
package app.support

import androidx.activity.OnBackPressedCallback
import app.fenteto.android.ui.activities.HomeActivity
import app.fenteto.android.ui.activities.MainActivity
import home.ChatScreenFragment
import home.BottomFragment
import home.BrowseFragment
import home.ConsentFragment
import home.DefaultDataFragment
import home.GalleryFragment
import home.LoginFragment
import home.MyOrdersFragment
import home.PlayerFragment
import home.ProductDetailsFragment
import home.ProfileFragmentCompose
import home.RewardsFragment
import home.TermsConditionsFragment
import home.TransactionHolder
import io.sentry.android.core.SentryLogcatAdapter

/** Back-press callback shared by several screens; [kind] selects how [target] handles it. */
class BackPressHandler(
	val target: Any,
	val kind: Int
) : OnBackPressedCallback(true) {
	/**
	 * Kinds 0 to 14 are mapped explicitly. Any other value reaches the else branch, which only
	 * logs and casts target to TransactionHolder, so that cast must hold.
	 */
	override fun handleOnBackPressed() {
		when (kind) {
			// There is no try here, so a target that is not a BaseFragment throws out of the
			// callback.
			0 -> (target as BaseFragment<*, *, *>).openFromArguments()
            // For kind 1 the target is the activity itself, not a fragment.
            1 -> try {(target as HomeActivity).handleBack()}
			catch (e: Exception) {e.printStackTrace();}
			2 -> try {
				val frag = target as BrowseFragment
				// requireActivity throws IllegalStateException for a detached fragment. The catch
				// below absorbs it.
				if (frag.requireActivity() is HomeActivity) (frag.requireActivity() as HomeActivity).closeFragment(frag)
				else frag.requireActivity().supportFragmentManager.popBackStack()
			}
			catch (e: Exception) {e.printStackTrace();}
            // This ends the whole task rather than stepping back.
            3 -> try {(target as ConsentFragment).requireActivity().finishAffinity()}
			catch (e: Exception) {e.printStackTrace();}
			4 -> try {
				val frag = target as ChatScreenFragment
				// The chat view receives the press first. If the screen was not opened from the
				// home tab, tab 0 is selected before the fragment is closed.
				frag.chatView?.onBackPressed()
				if (!frag.fromHomeTab) {
					(frag.requireActivity() as HomeActivity).selectTab(0)
					(frag.requireActivity() as HomeActivity).closeFragment(frag)
				} else (frag.requireActivity() as HomeActivity).handleBack()
			}
			catch (e: Exception) {e.printStackTrace();}
			5 -> try {
				val frag = target as DefaultDataFragment
				// If the host is neither HomeActivity nor MainActivity, nothing happens.
				if (frag.requireActivity() is HomeActivity) (frag.requireActivity() as HomeActivity).handleBack()
				else if (frag.requireActivity() is MainActivity) (frag.requireActivity() as MainActivity).finishAffinity()
			}
			catch (e: Exception) {e.printStackTrace();}
			6 -> try {
				val frag = target as PlayerFragment
				if (frag.requireActivity() is HomeActivity) (frag.requireActivity() as HomeActivity).closeFragment(frag)
				else frag.requireActivity().supportFragmentManager.popBackStack()
			}
			catch (e: Exception) {e.printStackTrace();}
			7 -> try {
				val frag = target as GalleryFragment
				// onGalleryClosed runs before closeFragment, so the activity is told while the
				// fragment is still attached.
				if (frag.requireActivity() is HomeActivity) {
					(frag.requireActivity() as HomeActivity).onGalleryClosed()
					(frag.requireActivity() as HomeActivity).closeFragment(frag)
				} else frag.requireActivity().supportFragmentManager.popBackStack()
			}
			catch (e: Exception) {e.printStackTrace();}
			8 -> try {
				val frag = target as LoginFragment
				// A null at any step of the chain defaults to 1. Example: with no theme,
				// guestBrowse is 1 and a HomeActivity host closes the login screen. With a value
				// converting to 0, the app exits even inside HomeActivity.
				val guestBrowse = frag.defaultData.theme?.app_settings?.general_settings?.guest_browsing_allowed_bool?.toInt() ?: 1
				if (frag.requireActivity() is HomeActivity && (guestBrowse == 1)) (frag.requireActivity() as HomeActivity).closeFragment(frag)
				else frag.requireActivity().finishAffinity()
			}
			catch (e: Exception) {e.printStackTrace();}
			9 -> try {
				val frag = target as MyOrdersFragment
				if (frag.requireActivity() is HomeActivity) {
					// A missing arguments bundle or fromBottom key compares as not true, so the
					// fragment is closed instead of the press being passed to handleBack.
					if (frag.arguments?.getBoolean("fromBottom") == true) (frag.requireActivity() as HomeActivity).handleBack()
					else (frag.requireActivity() as HomeActivity).closeFragment(frag)
				} else frag.requireActivity().supportFragmentManager.popBackStack()
			}
			catch (e: Exception) {e.printStackTrace();}
			10 -> try {
				val frag = target as ProductDetailsFragment
				if (frag.requireActivity() is HomeActivity) (frag.requireActivity() as HomeActivity).closeFragment(frag)
				else frag.requireActivity().supportFragmentManager.popBackStack()
			}
			catch (e: Exception) {e.printStackTrace();}
			11 -> try {
				val frag = target as BottomFragment
				if (frag.requireActivity() is HomeActivity) {
					// The fromBottom rule here is the same as for kind 9.
					if (frag.arguments?.getBoolean("fromBottom") == true) (frag.requireActivity() as HomeActivity).handleBack()
					else (frag.requireActivity() as HomeActivity).closeFragment(frag)
				} else frag.requireActivity().supportFragmentManager.popBackStack()
			}
			catch (e: Exception) {e.printStackTrace();}
			12 -> try {
				val frag = target as ProfileFragmentCompose
				if (frag.requireActivity() is HomeActivity) {
					// The fromBottom rule here is the same as for kind 9.
					if (frag.arguments?.getBoolean("fromBottom") == true) (frag.requireActivity() as HomeActivity).handleBack()
					else (frag.requireActivity() as HomeActivity).closeFragment(frag)
				} else frag.requireActivity().supportFragmentManager.popBackStack()
			}
			catch (e: Exception) {e.printStackTrace();}
			13 -> try {
				val frag = target as RewardsFragment
				if (frag.requireActivity() is HomeActivity) (frag.requireActivity() as HomeActivity).closeFragment(frag)
				else frag.requireActivity().supportFragmentManager.popBackStack()
			}
			catch (e: Exception) {e.printStackTrace();}
			14 -> try {
				val frag = target as TermsConditionsFragment
				if (frag.requireActivity() is HomeActivity) (frag.requireActivity() as HomeActivity).closeFragment(frag)
				else frag.requireActivity().supportFragmentManager.popBackStack()
			}
			catch (e: Exception) {e.printStackTrace();}
			else -> SentryLogcatAdapter.e((target as TransactionHolder).javaClass.name, "Back Pressed on Transaction")
		}
	}
}
