/*
 * Shows a language picker screen and asks for confirmation in a bottom sheet before switching
 * language. BaseFragment hooks supply the application, the view binding, a HomeRepository built on
 * the remote data source's ApiInterface, and the RepositoryViewModel class. onViewCreated sets up
 * the picker with a back button, a title and the stored language code, and registers this fragment
 * as its listener. When a language is chosen while online, onLanguageSelected shows the
 * confirmation sheet and wires its callbacks to the picker's dismiss and confirm lambdas. Offline,
 * it shows a translated network-error toast instead.
 */
package home

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.Toast
import androidx.viewbinding.ViewBinding
import app.fenteto.android.R
import app.fenteto.android.ui.activities.AnimationActivity
import app.fenteto.android.databinding.FragmentLanguageComposeBinding
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.RemoteDataSource
import com.obvomex.baselibrary.language.AMSLanguageListener
import com.obvomex.baselibrary.language.AMSLanguageValue
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import repository.BaseRepository as ViewModelFactory
import app.loader.RepositoryViewModel
import app.network.requests.HomeRepository
import app.support.BaseFragment
import theme.NetworkUtils

class LanguageFragment : BaseFragment<RepositoryViewModel, FragmentLanguageComposeBinding, HomeRepository>(),
    Animation.AnimationListener, AMSTitleBarListener, AMSLanguageListener {

    override fun provideApplication(): Application = requireActivity().application

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentLanguageComposeBinding = FragmentLanguageComposeBinding.inflate(inflater, container, false)

    override fun createUiState(): HomeRepository = HomeRepository(this.remoteDataSource.buildApi(ApiInterface::class.java))

    override fun getViewModelClass(): Class<RepositoryViewModel> = RepositoryViewModel::class.java

    override fun onAnimationEnd(animation: Animation?) {
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onLanguageSelected(
        languageName: String,
        languageCode: String,
        languageTitle: String,
        onBottomSheetDismiss: () -> Unit,
        onLanguageChangeConfirm: () -> Unit
    ) {
        val context = requireContext()
        // Online, a confirmation sheet is shown; offline, only an error toast appears and no
        // language change is offered.
        if (NetworkUtils.isNetworkAvailable(context)) {
            val bottomSheetFragment = BottomSheetCommonFragment2().apply {
                // The arguments are set before show() so the sheet already has them when it is
                // created.
                arguments = Bundle().apply {
                    putString("bottom_sheet_screen", "language")
                }
            }
            bottomSheetFragment.show(requireActivity().supportFragmentManager, bottomSheetFragment.tag)

            // The listener captures the chosen name and code and hands the sheet both this sheet
            // and this fragment.
            bottomSheetFragment.languageChangeListener = object : BottomSheetCommonFragment2.LanguageChangeListener {
                override fun onLanguageChangeConfirmed() {
                    // The picker's confirm lambda runs before the restart is started.
                    onLanguageChangeConfirm()
                    // Downloads the language's model, stores the choice and restarts in it.
                    AnimationActivity.start(requireContext(), languageCode, languageName)
                }

                override fun onBottomSheetDismissed() {
                    onBottomSheetDismiss()
                }

                override fun getBottomSheet(): BottomSheetCommonFragment2 {
                    return bottomSheetFragment
                }

                override fun getLanguageFragment(): LanguageFragment {
                    // The label is required because a plain this here would be the anonymous
                    // listener object.
                    return this@LanguageFragment
                }

                override fun getLanguageName(): String {
                    return languageName
                }

                override fun getLanguageCode(): String {
                    return languageCode
                }
            }
        } else {
            val errorSentence = getString(R.string.network_error_sentence)
            // The error sentence goes through the library's static translation model. The toast
            // appears only if the fragment is still attached when the translation arrives.
            AMSLanguageUtils.downloadLanguageStaticModel(errorSentence) { translation ->
                if (isAdded) {
                    Toast.makeText(requireContext(), translation, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        // Both title-bar listener entry points route to setTitleBarLeftButton with this fragment,
        // so either one gives the same base handling.
        onLeftButtonClicked(leftButton)
    }

    override fun onLeftButtonClicked(leftButton: AMSTitleBar.LeftButtonType) {
        setTitleBarLeftButton(leftButton, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val languageView = binding.amsLanguageView
        val settings = AMSLanguageValue()
        settings.languageListener = this
        settings.titleBarLeftButton = AMSTitleBar.LeftButtonType.BACK
        settings.titleHeading = resources.getString(R.string.choose_your_language)
        // A missing key yields an empty string, which is passed as the selected language.
        settings.selectedLanguage = requireContext().getSharedPreferences(
            "CMS_SHARED_PREFERENCES",
            Context.MODE_PRIVATE
        ).getString("language", "")
        languageView.createLanguageView(settings)
    }
}
