package fonts

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.obvomex.baselibrary.utils.AMSFontUtils
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.concurrent.Executors

/**
 * Downloads the store's heading and paragraph fonts (the theme's font URLs), keeps them in the
 * app's files so later starts load them without the network, and hands the typefaces to the UI
 * library (AMSFontUtils). Each download gives up after [TIMEOUT_MS]; a font that cannot be had
 * leaves the bundled font in place.
 */
class FontLoader private constructor(context: Context) {

    /**
     * Only the application context is kept, so the singleton holds no Activity.
     */
    private val appContext = context.applicationContext
    private val fontDir = File(appContext.filesDir, "fonts")
    /**
     * One thread, so downloads run one after another and never write the same file at once.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Loads the fonts at [headingUrl] and [paragraphUrl] (either may be null or empty) and then
     * runs [onComplete] on the main thread, once, whatever the outcome.
     */
    fun setFontUrls(headingUrl: String?, paragraphUrl: String?, onComplete: () -> Unit) {
        executor.execute {
            val heading = loadTypeface(headingUrl)
            val paragraph = loadTypeface(paragraphUrl)
            mainHandler.post {
                // A null typeface leaves the font already set in AMSFontUtils.
                if (heading != null) AMSFontUtils.setHeadingFont(heading, headingUrl)
                if (paragraph != null) AMSFontUtils.setParagraphFont(paragraph, paragraphUrl)
                Log.d(TAG, "Fonts ready: heading=${heading != null}, paragraph=${paragraph != null}")
                onComplete()
            }
        }
    }

    /** The typeface at [url], from the app's files when downloaded before; null when unavailable. */
    private fun loadTypeface(url: String?): Typeface? {
        if (url.isNullOrBlank()) return null
        val file = File(fontDir, fileName(url))
        // A zero-length file counts as missing and is downloaded again.
        if (!file.exists() || file.length() == 0L) {
            if (!download(url, file)) return null
        }
        return try {
            Typeface.createFromFile(file)
        } catch (e: RuntimeException) {
            Log.e(TAG, "Unreadable font $url", e)
            // The bad file is deleted so a later load downloads it afresh.
            file.delete()
            null
        }
    }

    private fun download(url: String, target: File): Boolean {
        var connection: HttpURLConnection? = null
        // Written to a .part file and then renamed, so an interrupted download is never read as a
        // font.
        val partial = File(target.parentFile, target.name + ".part")
        return try {
            fontDir.mkdirs()
            connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            connection.instanceFollowRedirects = true
            if (connection.responseCode !in 200..299) {
                Log.e(TAG, "Font download failed: HTTP ${connection.responseCode} for $url")
                return false
            }
            connection.inputStream.use { input -> partial.outputStream().use { input.copyTo(it) } }
            // The result of the rename is the download's result.
            partial.renameTo(target)
        } catch (e: IOException) {
            Log.e(TAG, "Font download failed: $url", e)
            partial.delete()
            false
        } finally {
            connection?.disconnect()
        }
    }

    private fun fileName(url: String): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(url.toByteArray(Charsets.UTF_8))
        // The first 32 hex characters (128 bits) of SHA-256, so the same URL always maps to the
        // same file.
        val name = digest.joinToString("") { "%02x".format(it) }.take(32)
        // Takes the extension of the last path segment, dropping any query, with "ttf" when there
        // is none. For example, ".../Font.TTF?v=2" gives "ttf".
        val extension = url.substringAfterLast('/').substringBefore('?').substringAfterLast('.', "ttf")
        return "$name.${extension.lowercase().take(5)}"
    }

    companion object {
        private const val TAG = "FontLoader"

        /** Connect and read timeout of one font download, in milliseconds. */
        const val TIMEOUT_MS = 10_000

        @Volatile
        private var instance: FontLoader? = null

        @JvmStatic
        fun getInstance(context: Context): FontLoader =
            instance ?: synchronized(this) {
                // Double-checked locking. @Volatile makes the instance set by one thread visible
                // to the others.
                instance ?: FontLoader(context).also { instance = it }
            }
    }
}
