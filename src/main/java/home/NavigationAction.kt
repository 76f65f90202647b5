/*
 * Turns a numeric action code into one navigation step from the profile screen, packaged as a
 * no-argument callable that the profile UI can invoke. Each code opens one destination, either
 * through the owning fragment's openFragment or through the host HomeActivity's addFragment.
 * Several codes first call resetNavigation on the activity. Any code outside 0 to 7 leads to
 * account deletion. That path shows a confirmation bottom sheet when ensureLoggedIn passes, and
 * otherwise starts a language-model download with a listener.
 */
package home

import android.os.Bundle
import app.fenteto.android.R
import app.fenteto.android.ui.activities.HomeActivity
import com.obvomex.baselibrary.utils.AMSLanguageUtils

/**
 * actionType selects the destination. The owning fragment supplies the activity, the default theme
 * data and the title text that the branches read.
 */
class NavigationAction(
    val ownerComposeFragment: ProfileFragmentCompose,
    val actionType: Int
) : Function0<Unit> {
    override fun invoke() {
        when (actionType) {
            // Codes 0 and 4 open the same screen, and neither resets the activity's navigation
            // first.
            0 -> {
                ownerComposeFragment.openFragment(BookmarkFragment())
            }
            // Codes 1, 2, 3 and 5 call resetNavigation before opening their screen. The cast
            // requires the fragment to be hosted by HomeActivity, or a ClassCastException is
            // thrown.
            1 -> {
                (ownerComposeFragment.requireActivity() as HomeActivity).resetNavigation()
                ownerComposeFragment.openFragment(WishListFragment())
            }
            2 -> {
                (ownerComposeFragment.requireActivity() as HomeActivity).resetNavigation()
                ownerComposeFragment.openFragment(MyOrdersFragment())
            }
            3 -> {
                (ownerComposeFragment.requireActivity() as HomeActivity).resetNavigation()
                (ownerComposeFragment.requireActivity() as HomeActivity).addFragment(AddressFragment(), true)
            }
            4 -> {
                ownerComposeFragment.openFragment(BookmarkFragment())
            }
            5 -> {
                (ownerComposeFragment.requireActivity() as HomeActivity).resetNavigation()
                (ownerComposeFragment.requireActivity() as HomeActivity).addFragment(ChangePasswordComposeFragment(), true)
            }
            6 -> {
                // Falls back to "Chat with us" when any link in the chain is null or the
                // configured text is empty, for example when the theme has no
                // customer_support_modules.
                val chatTitle = ownerComposeFragment.defaultData.theme?.subscription_add_ons
                    ?.customer_support_modules?.chatSetting?.chatLinkTextInProfile.takeIf { !it.isNullOrEmpty() } ?: "Chat with us"
                val chatFragment = ChatScreenFragment()
                chatFragment.arguments = Bundle().apply { putString("chat_title", chatTitle) }
                ownerComposeFragment.openFragment(chatFragment)
            }
            7 -> {
                val postFragment = PostFragment()
                val bundle = Bundle()
                // The owner's titleText is forwarded under the key postTitle.
                bundle.putString("postTitle", ownerComposeFragment.titleText)
                postFragment.arguments = bundle
                (ownerComposeFragment.requireActivity() as HomeActivity).addFragment(
                    postFragment,
                    true
                )
            }
            else -> {
                // Every code not matched above, including negative values, reaches this branch.
                if (ownerComposeFragment.ensureLoggedIn(ownerComposeFragment.requireContext(), ownerComposeFragment)) {
                    val bottomSheet = BottomSheetCommonFragment2()
                    val args = Bundle()
                    args.putString("bottom_sheet_screen", "delete")
                    bottomSheet.arguments = args
                    bottomSheet.show(
                        ownerComposeFragment.requireActivity().supportFragmentManager,
                        bottomSheet.getTag()
                    )
                    // The confirm handler is attached only after show() has been called, and it is
                    // built around the owner fragment.
                    bottomSheet.onButtonClickedListener = DeleteAccountConfirmListener(ownerComposeFragment)
                } else {
                    // Reached when ensureLoggedIn returns false. A localized string is passed to
                    // downloadLanguageStaticModel together with a listener tagged 2.
                    val download_data = ownerComposeFragment.getString(R.string.download_languages_for_the_operation)
                    AMSLanguageUtils.downloadLanguageStaticModel(
                        download_data,
                        LanguageDownloadListener(ownerComposeFragment, 2)
                    )
                }
            }
        }
    }
}
