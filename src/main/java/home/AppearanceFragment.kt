/*
 * Builds the appearance settings screen: it reads the stored theme string from shared preferences
 * and turns it into a color mode. It hands that selection, a version label and two matching lists
 * of modes and labels to the appearance view. The view's two callbacks pass the chosen mode to
 * ThemeColors. The other overrides give the base fragment what it asks for: the view model class,
 * the application, a HomeRepository built over a remote ApiInterface, and the inflated binding,
 * which onViewCreated uses right after super.onViewCreated.
 */
package home

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.support.BaseFragment
import app.fenteto.android.R
import app.fenteto.android.databinding.FragmentAppearanceBinding
import app.fenteto.android.network.API
import app.fenteto.android.network.ApiInterface
import app.loader.RepositoryViewModel
import app.network.requests.HomeRepository
import repository.BaseRepository as ViewModelFactory
import com.obvomex.baselibrary.appearance.AMSAppearanceValue
import com.obvomex.baselibrary.appearance.AMSAppearanceView
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.utils.AMSColorUtils
import theme.ThemeColors

class AppearanceFragment : BaseFragment<RepositoryViewModel, FragmentAppearanceBinding, HomeRepository>() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            val amsAppearanceValue = AMSAppearanceValue()
            amsAppearanceValue.setTitleBarLeftButton(AMSTitleBar.LeftButtonType.BACK)
            amsAppearanceValue.setTitleHeading("Appearance")

            // Selected mode comes from the stored theme; unknown values fall back to light
            val themeValue = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", 0)
                .getString("api_theme", "").toString()
            // Branches are checked in order, so a stored "0" counts as light before any
            // statusString is compared; for example, a stored DARK statusString misses the first
            // two branches and selects DARK, and any value matching no mode falls through to
            // LIGHT.
            val type = when {
                themeValue == "0" -> AMSColorUtils.ColorMode.LIGHT
                AMSColorUtils.ColorMode.LIGHT.statusString == themeValue -> AMSColorUtils.ColorMode.LIGHT
                AMSColorUtils.ColorMode.DARK.statusString == themeValue -> AMSColorUtils.ColorMode.DARK
                AMSColorUtils.ColorMode.DEFAULT.statusString == themeValue -> AMSColorUtils.ColorMode.DEFAULT
                else -> AMSColorUtils.ColorMode.LIGHT
            }
            amsAppearanceValue.setSelectedAppearance(type)
            amsAppearanceValue.setVersion("Version " + API.APP_CODE_VERSION)
            // modeList and modeTextList are parallel: entry i of the labels names entry i of the
            // modes, and onModeChanged indexes modeList by position, so both lists must keep the
            // same order (light, default, dark) and the same length.
            val modeList = ArrayList<AMSColorUtils.ColorMode>()
            modeList.add(AMSColorUtils.ColorMode.LIGHT)
            modeList.add(AMSColorUtils.ColorMode.DEFAULT)
            modeList.add(AMSColorUtils.ColorMode.DARK)

            val modeTextList = ArrayList<String>()
            modeTextList.add(getString(R.string.light))
            modeTextList.add(getString(R.string.def))
            modeTextList.add(getString(R.string.dark))
            // The picked mode is stored ("api_theme") and applied to the theme colours.
            amsAppearanceView.createAppearanceView(amsAppearanceValue, modeList, modeTextList, object : AMSAppearanceView.AppearanceActionListener {
                // position is read as an index into modeList, so position 2 selects DARK; a
                // position outside 0 to 2 would throw IndexOutOfBoundsException.
                override fun onModeChanged(position: Int) {
                    /// Triggers when appearance changes
                    ThemeColors.setColorMode(modeList[position], requireContext())
                }
            }, object : AMSAppearanceView.AppearanceSwitchListener {
                // The toggle has only two outcomes: status 1 gives DARK and every other value, not
                // just 0, gives LIGHT, so DEFAULT cannot be chosen from the switch.
                override fun onSwitchChanged(status: Int) {
                    /// Triggers when appearance changes using toggle button
                    ThemeColors.setColorMode(if (status == 1) AMSColorUtils.ColorMode.DARK else AMSColorUtils.ColorMode.LIGHT, requireContext())
                }
            })
        }
    }

    override fun getViewModelClass(): Class<RepositoryViewModel> {
        return RepositoryViewModel::class.java
    }

    override fun provideApplication(): Application {
        return requireActivity().application
    }

    /**
     * Supplies the repository for the base fragment, building a new ApiInterface through
     * remoteDataSource each time it is called.
     */
    override fun createUiState(): HomeRepository {
        val apiInterface = remoteDataSource.buildApi(
            ApiInterface::class.java
        )
        return HomeRepository(apiInterface)
    }

    /**
     * attachToParent is false, so the caller decides when and where the inflated view is added to
     * parent.
     */
    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): FragmentAppearanceBinding {
        return FragmentAppearanceBinding.inflate(inflater, parent, false)
    }
}
