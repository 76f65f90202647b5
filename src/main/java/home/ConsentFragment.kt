package home

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.edit
import app.fenteto.android.R
import app.fenteto.android.databinding.FragmentConsentBinding
import app.fenteto.android.network.ApiInterface
import app.loader.RepositoryViewModel
import app.network.requests.HomeRepository
import app.support.BackPressHandler
import app.support.BaseFragment
import com.obvomex.baselibrary.consentview.AMSConsentListener
import composables.ViewPostRunnable
import theme.NetworkUtils

/**
 * The consent form shown at launch when the store's consent add-on is on and no answer is stored
 * yet. Accepting stores the answer ("consentData") and opens the home screen; declining, like
 * back, closes the app.
 */
class ConsentFragment : BaseFragment<RepositoryViewModel, FragmentConsentBinding, HomeRepository>(),
    AMSConsentListener {

    override fun getViewModelClass(): Class<RepositoryViewModel> = RepositoryViewModel::class.java

    override fun createUiState(): HomeRepository =
        HomeRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentConsentBinding =
        FragmentConsentBinding.inflate(inflater, container, false)

    override fun provideApplication(): Application = requireActivity().application

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back from the form ends the whole task, as declining does.
        requireActivity().onBackPressedDispatcher.addCallback(this, BackPressHandler(this, 3))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The login screen's background image, when one was loaded, also lies under the form.
        val background = NetworkUtils.backgroundBitmap
        // With no background loaded, the image view is hidden rather than left showing a stale
        // bitmap.
        if (background != null) {
            binding.ivBackground.setImageBitmap(background)
            binding.ivBackground.visibility = View.VISIBLE
        } else {
            binding.ivBackground.visibility = View.GONE
        }
        // ARGB with alpha 0x66, about 40% black, over the background image.
        binding.rlBackgroundOpacity.setBackgroundColor(0x66000000)
        binding.consentView.setListener(this)
        binding.consentView.createConsentView(
            getString(R.string.consent_title),
            getString(R.string.consent_message),
            getString(R.string.consent_accept),
            getString(R.string.consent_decline)
        )
    }

    override fun onConsentAccepted() {
        // This file and key must match where the launch check reads the answer, or the form shows
        // again. edit applies asynchronously, but later reads already see the value.
        requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit {
            putBoolean("consentData", true)
        }
        // Posted so the click finishes before the activity is replaced by the home screen.
        view?.post(ViewPostRunnable(this, 2))
    }

    override fun onConsentDeclined() {
        // Closes this activity and those below it in the task, so nothing is left to return to.
        requireActivity().finishAffinity()
    }
}
