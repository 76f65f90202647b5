package app.fenteto.android.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.room.support.MultiCaseLambda
import app.fenteto.android.R
import app.fenteto.android.base.BaseActivity
import app.fenteto.android.databinding.ActivityAnimationBinding
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import composables.LoadingProgressCoroutine
import composables.StateFloatProvider
import home.DefaultDataFragment
import theme.NetworkUtils

/**
 * The language change: downloads the translation model of the chosen language with a progress
 * bar, stores the choice (selected_language_code / _name) and starts the app again from the
 * splash, which then applies it. It belongs to the language path only: the start itself resolves
 * and downloads the store's language in MainActivity's overlay. Opened with [start].
 *
 * Screens: [initialContent] while it checks for the model, [downloadContent] while it downloads,
 * [screenContent] when it is ready (true) or failed or is offline (false, with a retry).
 */
class AnimationActivity : BaseActivity() {

    lateinit var binding: ActivityAnimationBinding

    /** The Compose screen. */
    lateinit var cvMain: ComposeView

    /** The offline/error screen while it is shown here; it registers itself. */
    var defaultDataFragment: DefaultDataFragment? = null

    /** Set once the chosen language is stored, so it is stored and downloaded only once. */
    var languageApplied = false
    var currentLanguageCode = ""
    var currentLanguageName = ""

    private var downloading = false
    private val progress: MutableState<Float> = mutableStateOf(0f)
    private val ready: MutableState<Boolean> = mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAnimationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        cvMain = binding.cvMain
        setupViews()
        setupData()
    }

    override fun setupViews() {
        cvMain.setContent { initialContent() }
    }

    override fun setupData() {
        val prefs = getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        currentLanguageCode = intent.getStringExtra(EXTRA_LANGUAGE_CODE)
            ?: prefs.getString("selected_language_code", "").orEmpty()
        currentLanguageName = intent.getStringExtra(EXTRA_LANGUAGE_NAME)
            ?: prefs.getString("selected_language_name", "").orEmpty()
        // A model already on the device needs no download: the choice is stored at once.
        AMSLanguageUtils.isLanguageAlreadyDownloaded(currentLanguageCode) { downloaded ->
            runOnUiThread {
                when {
                    downloaded -> applyChosenLanguage(true)
                    NetworkUtils.isNetworkAvailable(this) -> startDownload()
                    else -> cvMain.setContent { screenContent(false) }
                }
            }
        }
    }

    /** Downloads the model of [currentLanguageCode], showing [downloadContent]. */
    fun startDownload() {
        downloading = true
        progress.value = 0f
        ready.value = false
        cvMain.setContent { downloadContent() }
        AMSLanguageUtils.downloadExplicitly(currentLanguageCode) { success ->
            runOnUiThread {
                downloading = false
                applyChosenLanguage(success)
            }
        }
    }

    /**
     * After the download: on success stores the choice and marks it ready (MultiCaseLambda 3, then
     * 2, which calls [onLanguageReady]); on failure shows the retry screen (MultiCaseLambda 2).
     */
    private fun applyChosenLanguage(success: Boolean) {
        val whenReady = MultiCaseLambda(ready, this, 2, progress)
        if (success) MultiCaseLambda(currentLanguageCode, this, 3, whenReady).invoke(true)
        else whenReady.invoke(false)
    }

    /** The language is stored and its model is on the device. */
    fun onLanguageReady() {
        languageApplied = true
        cvMain.setContent { screenContent(true) }
    }

    /** Starts the app again from the splash, which applies the stored language. */
    fun restartApp() {
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    override fun onNetworkReconnected() {
        // Back online before the language is in place: the retry screen again.
        if (!languageApplied && !downloading) cvMain.setContent { screenContent(false) }
    }

    /** The first screen, while the model is looked up. */
    @Composable
    fun initialContent() {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AMSThemeColorUtils.getDefaultBackgroundColor()),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator()
        }
    }

    /** The download progress, advancing towards 90 % until the model is in ([ready]). */
    @Composable
    fun downloadContent() {
        val readProgress = remember { StateFloatProvider(progress, 0) }
        LaunchedEffect(Unit) {
            LoadingProgressCoroutine(50L, ready, progress).run()
        }
        Message(stringResource(R.string.k_downloading_language)) {
            LinearProgressIndicator(
                progress = readProgress.invoke() as Float,
                modifier = Modifier.width(220.dp)
            )
        }
    }

    /**
     * [enabled]: the language is ready, and Continue starts the app in it; otherwise the download
     * failed or the device is offline, and Try again downloads once more when online.
     */
    @Composable
    fun screenContent(enabled: Boolean) {
        val text = if (enabled) stringResource(R.string.k_language_ready)
        else if (!NetworkUtils.isNetworkAvailable(this)) stringResource(R.string.no_internet_connection)
        else stringResource(R.string.k_language_failed)
        Message(text) {
            Button(onClick = {
                if (enabled) restartApp()
                else if (NetworkUtils.isNetworkAvailable(this@AnimationActivity)) startDownload()
            }) {
                Text(stringResource(if (enabled) R.string.k_continue else R.string.k_retry))
            }
        }
    }

    @Composable
    private fun Message(text: String, below: @Composable () -> Unit) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AMSThemeColorUtils.getDefaultBackgroundColor()),
            contentAlignment = Alignment.Center
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
                modifier = Modifier.padding(32.dp)
            ) {
                Text(
                    text = text,
                    color = AMSThemeColorUtils.getDefaultPrimaryColor(),
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(16.dp))
                below()
            }
        }
    }

    companion object {
        /** Read by the Compose restart lambdas of this class (package composables); carries no state. */
        @JvmField
        var initMarker: Int = 0

        const val EXTRA_LANGUAGE_CODE = "language_code"
        const val EXTRA_LANGUAGE_NAME = "language_name"

        /** Opens the language change for [code] (a system code such as "fr") named [name]. */
        @JvmStatic
        fun start(context: Context, code: String, name: String) {
            context.startActivity(
                Intent(context, AnimationActivity::class.java)
                    .putExtra(EXTRA_LANGUAGE_CODE, code)
                    .putExtra(EXTRA_LANGUAGE_NAME, name)
            )
        }
    }
}
