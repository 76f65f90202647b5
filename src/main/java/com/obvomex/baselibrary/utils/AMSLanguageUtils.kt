package com.obvomex.baselibrary.utils

import android.content.Context
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.languageid.LanguageIdentification
import com.google.mlkit.nl.translate.TranslateLanguage
import com.google.mlkit.nl.translate.TranslateRemoteModel
import com.google.mlkit.nl.translate.Translation
import com.google.mlkit.nl.translate.Translator
import com.google.mlkit.nl.translate.TranslatorOptions
import com.obvomex.baselibrary.database.OriginalTextEntity
import com.obvomex.baselibrary.database.TranslationDao
import com.obvomex.baselibrary.database.TranslationDatabase
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Translation of the app's texts into the language the user chose ([downloadedLanguage]), with
 * on-device ML Kit models and a Room cache of earlier results.
 *
 * - Store content (names, reviews, descriptions) is written in [sourceLanguage] and is translated
 *   only when language support and auto-translate are both on.
 * - The app's own static texts are English and are translated whenever language support is on.
 * - Nothing is translated when the source and the chosen language are the same or ML Kit does not
 *   support one of them; the callback then gets the text unchanged, at once.
 * Callbacks of translated texts run on the main thread.
 */
object AMSLanguageUtils {

    /** Told when the static model is ready; the key is a string-resource name found in the text. */
    interface LanguageUpdateCallback {
        /**
         * Called once per distinct key found, or once with null when the text holds none or init
         * has not run.
         */
        fun onLanguageDownloadCompleted(languageKey: String?)
    }

    /** Language the store writes its content in ("en", "fr", ...). */
    @JvmField
    var sourceLanguage: String = "en"

    /** Language the user chose and whose model was downloaded. */
    @JvmField
    var downloadedLanguage: String = "en"

    /**
     * Gates all translation, both static texts and store content.
     */
    @JvmField
    var isLanguageEnabled: Boolean = false

    /**
     * Gates store content only, together with isLanguageEnabled.
     */
    @JvmField
    var isAutoTranslateEnabled: Boolean = false

    /** The translation cache; null until [init] opened it (or when it could not be opened). */
    @JvmField
    var dao: TranslationDao? = null

    /**
     * While this is null, every translating entry point hands the text back unchanged.
     */
    private var appContext: Context? = null
    /**
     * SupervisorJob keeps one failed launch from cancelling the others. Room queries cannot run on
     * the main thread, so the scope uses IO.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val translators = HashMap<String, Translator>()

    /**
     * Comments come first, then whole script or style elements (the backreference needs the
     * matching closing tag), then any other tag. DOT_MATCHES_ALL lets comments and scripts span
     * lines. The lazy ".*?" stops at the first closing.
     */
    private val HTML_PROTECTED = Regex(
        "<!--.*?-->|<(script|style)\\b[^>]*>.*?</\\1\\s*>|<[^>]+>",
        setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL)
    )
    /**
     * This matches a placeholder stuck to a word, as in "<SPAN_0>Hello".
     */
    private val PLACEHOLDER_BEFORE_TEXT = Regex("<(SPAN_\\d+)>([^\\s<])")
    private val PLACEHOLDER_MANGLED = Regex("<\\s*(/?)\\s*SPAN_\\s*(\\d+)\\s*>", RegexOption.IGNORE_CASE)
    private val PLACEHOLDER = Regex("<SPAN_(\\d+)>")
    private val STYLE_DOUBLE_QUOTED = Regex("style\\s*=\\s*\"([^\"]*)\"", RegexOption.IGNORE_CASE)
    private val STYLE_SINGLE_QUOTED = Regex("style\\s*=\\s*'([^'\"]*)'", RegexOption.IGNORE_CASE)
    /**
     * This matches lowercase words such as "sign_in". In "Tap", no match starts at "a", because
     * there is no word boundary inside a word.
     */
    private val RESOURCE_KEY = Regex("\\b[a-z][a-z0-9_]*\\b")

    /**
     * Only the application context is kept, so no Activity outlives its screen here. A cache that
     * cannot be opened leaves dao null, and translation still works uncached.
     */
    fun init(context: Context) {
        appContext = context.applicationContext
        dao = try {
            TranslationDatabase.getInstance(context).translationDao()
        } catch (e: RuntimeException) {
            SentryLogcatAdapter.e("AMSLanguageUtils", "Translation cache unavailable", e)
            null
        }
    }

    fun setSourceLanguage(language: String) {
        sourceLanguage = language
    }

    fun setDownloadedLanguage(language: String) {
        downloadedLanguage = language
    }

    fun setLanguageEnabled(enabled: Boolean) {
        isLanguageEnabled = enabled
    }

    fun setAutoTranslateEnabled(enabled: Boolean) {
        isAutoTranslateEnabled = enabled
    }

    /** The chosen language, e.g. sent along with order requests. */
    fun getLanguageStaticModel(): String = downloadedLanguage

    /** The translator from [sourceLanguage] into [downloadedLanguage]. */
    val translator: Translator
        get() = translatorFor(sourceLanguage, downloadedLanguage)

    private fun mlCode(language: String): String? = TranslateLanguage.fromLanguageTag(language)

    /**
     * False when either language is unsupported, or when both map to the same ML Kit code, e.g.
     * "en" to "en".
     */
    private fun canTranslate(from: String, to: String): Boolean {
        val source = mlCode(from) ?: return false
        val target = mlCode(to) ?: return false
        return source != target
    }

    /**
     * An unsupported tag is passed through raw, so callers check canTranslate first. Clients are
     * kept per pair, keyed like "en>fr". The lock is needed because IO coroutines and the main
     * thread both come here.
     */
    private fun translatorFor(from: String, to: String): Translator = synchronized(translators) {
        val source = mlCode(from) ?: from
        val target = mlCode(to) ?: to
        translators.getOrPut("$source>$target") {
            Translation.getClient(
                TranslatorOptions.Builder().setSourceLanguage(source).setTargetLanguage(target).build()
            )
        }
    }

    private fun contentNeedsTranslation(text: String): Boolean =
        text.isNotBlank() && appContext != null && isLanguageEnabled && isAutoTranslateEnabled &&
            canTranslate(sourceLanguage, downloadedLanguage)

    private fun staticNeedsTranslation(text: String, from: String): Boolean =
        text.isNotBlank() && appContext != null && isLanguageEnabled && canTranslate(from, downloadedLanguage)

    /** Store content in the chosen language. */
    fun downloadLanguageModel(text: String, callback: (String) -> Unit) {
        val context = appContext
        // When nothing needs translating, the callback runs at once on the caller's thread.
        if (context == null || !contentNeedsTranslation(text)) {
            callback(text)
            return
        }
        scope.launch { downloadLanguageModelTranslated(text, context, callback) }
    }

    /** An English UI text in the chosen language. */
    fun downloadLanguageStaticModel(staticText: String, callback: (String) -> Unit) {
        val context = appContext
        if (context == null || !staticNeedsTranslation(staticText, "en")) {
            callback(staticText)
            return
        }
        scope.launch { downloadLanguageStaticModelTranslated(staticText, context, callback) }
    }

    /**
     * Resolves string-resource keys in [text]: each word that names a string resource is passed to
     * the callback (which swaps it for the localized resource, see [getString]); null when there
     * is none.
     */
    fun downloadLanguageStaticModel(text: String, callback: LanguageUpdateCallback) {
        val context = appContext
        val keys = if (context == null) emptyList() else
            RESOURCE_KEY.findAll(text).map { it.value }.distinct().filter { getString(context, it) != 0 }.toList()
        if (keys.isEmpty()) {
            callback.onLanguageDownloadCompleted(null)
        } else {
            keys.forEach { callback.onLanguageDownloadCompleted(it) }
        }
    }

    /** A text written in [sourceLanguageCode] (not the store's language) in the chosen language. */
    fun downloadLanguageModelWithSourceString(
        text: String,
        sourceLanguageCode: String,
        translation: (String) -> Unit
    ) {
        if (!staticNeedsTranslation(text, sourceLanguageCode)) {
            translation(text)
            return
        }
        val pair = translatorFor(sourceLanguageCode, downloadedLanguage)
        pair.downloadModelIfNeeded()
            .addOnSuccessListener {
                pair.translate(text)
                    .addOnSuccessListener(SourceStringTranslationForwarder(translation))
                    .addOnFailureListener { e ->
                        SentryLogcatAdapter.e("MLKitError", "Translation failed $e")
                        // A failed translation or a failed download gives the text back unchanged.
                        translation(text)
                    }
            }
            .addOnFailureListener { translation(text) }
    }

    /**
     * Makes sure the model of the chosen language is present, then passes [text] translated (the
     * text itself when no model is needed or the download fails).
     */
    fun downloadLanguageModelIfNeeded(text: String, translation: (String) -> Unit) {
        // Unlike the other entry points, this checks only the language pair. It ignores both
        // enabled flags and whether init ran.
        if (!canTranslate(sourceLanguage, downloadedLanguage)) {
            translation(text)
            return
        }
        translator.downloadModelIfNeeded()
            .addOnSuccessListener(TranslationDownloadHandler(text, translation))
            .addOnFailureListener { e ->
                SentryLogcatAdapter.e("MLKitDownload", "Model download failed: $e")
                translation(text)
            }
    }

    /** Whether the model of [languageCode] is already on the device. */
    fun isLanguageAlreadyDownloaded(languageCode: String, isDownloaded: (Boolean) -> Unit) {
        // An unsupported language has no model, so the answer is false without asking ML Kit.
        val code = mlCode(languageCode)
        if (code == null) {
            isDownloaded(false)
            return
        }
        RemoteModelManager.getInstance()
            .isModelDownloaded(TranslateRemoteModel.Builder(code).build())
            .addOnSuccessListener(IsDownloadedLogger(isDownloaded))
            .addOnFailureListener { isDownloaded(false) }
    }

    /**
     * Downloads the model of [languageCode] and makes it the chosen language; true once it is
     * ready. A language ML Kit does not support needs no model: it is chosen at once.
     */
    fun downloadExplicitly(languageCode: String, isDownloaded: (Boolean) -> Unit) {
        val code = mlCode(languageCode)
        val onSuccess = ExplicitDownloadSuccessHandler(languageCode, isDownloaded)
        // A language ML Kit cannot translate goes straight to the success handler with no download
        // result.
        if (code == null) {
            onSuccess(null)
            return
        }
        RemoteModelManager.getInstance()
            .download(TranslateRemoteModel.Builder(code).build(), DownloadConditions.Builder().build())
            .addOnSuccessListener(onSuccess)
            .addOnFailureListener { e ->
                SentryLogcatAdapter.e("MLKitDownload", "Model download failed: $e")
                // On failure the success handler never runs.
                isDownloaded(false)
            }
    }

    /** Identifies the language of [text]: (true, code), or (false, "") when undetermined. */
    fun identifyLanguage(text: String, identity: (Pair<Boolean, String>) -> Unit) {
        LanguageIdentification.getClient().identifyLanguage(text)
            .addOnSuccessListener(LanguageIdentifiedHandler(identity))
            .addOnFailureListener { identity(Pair(false, "")) }
    }

    /** HTML content in the chosen language; its markup is kept as it is. */
    fun translateHTML(html: String, callback: (String) -> Unit) {
        if (!contentNeedsTranslation(html)) {
            callback(html)
            return
        }
        scope.launch { translateHtmlWithFallback(html, callback) }
    }

    /** A person's name (an author) written out in the chosen language. */
    fun transliterateName(name: String, callback: (String) -> Unit) {
        val context = appContext
        if (context == null || !contentNeedsTranslation(name)) {
            callback(name)
            return
        }
        scope.launch { transliterateNameWithCallback(name, context, callback) }
    }

    /**
     * Translates [text] from [fromLanguage] into [toLanguage], reading and filling the cache.
     * Gives [text] itself when the pair needs no translation or the translation fails.
     */
    suspend fun translateAndCacheText(
        text: String,
        fromLanguage: String,
        toLanguage: String,
        context: Context
    ): String {
        if (text.isBlank() || !canTranslate(fromLanguage, toLanguage)) return text
        // The cache is opened lazily, but only if init never ran. When init ran and failed,
        // appContext is set, so it is not retried here.
        if (dao == null && appContext == null) init(context)
        val cache = dao
        // The text row is looked up, inserted if missing, then looked up again. An insert id of -1
        // means no row was written, so the second lookup finds the row if it exists. If neither
        // lookup finds it, the id stays null.
        val originalTextId: Long? = try {
            cache?.let {
                it.findOriginalTextId(text, fromLanguage)
                    ?: it.insertOriginalText(OriginalTextEntity(originalText = text, language = fromLanguage))
                        .takeIf { id -> id != -1L }
                    ?: it.findOriginalTextId(text, fromLanguage)
            }
        } catch (e: Exception) {
            // A cache error only costs the cache. The text is still translated, just not stored.
            SentryLogcatAdapter.e("DBReadError", "Translation cache read failed", e)
            null
        }
        // A cached translation is returned without loading any ML Kit model. A failed read counts
        // as a miss.
        if (cache != null && originalTextId != null) {
            val cached = try {
                cache.findTranslation(originalTextId, toLanguage)
            } catch (e: Exception) {
                null
            }
            if (cached != null) return cached
        }
        val pair = translatorFor(fromLanguage, toLanguage)
        // Both failure paths give back the original text. They resume only while the continuation
        // is active, so a cancelled caller is never resumed.
        return suspendCancellableCoroutine { cont ->
            val onTranslated: (String) -> Unit = if (originalTextId != null) {
                TranslateAndCacheTextCallback(cont, originalTextId, toLanguage)
            } else {
                TranslateTextWithMLKitCallback(cont)
            }
            val onFailure: (Exception) -> Unit = { e ->
                SentryLogcatAdapter.e("MLKitError", "Translation failed $e")
                if (cont.isActive) cont.resume(text)
            }
            // The model must be on the device before translate is called, so translation starts
            // only in the download's success listener.
            pair.downloadModelIfNeeded()
                .addOnSuccessListener {
                    pair.translate(text).addOnSuccessListener(onTranslated).addOnFailureListener(onFailure)
                }
                .addOnFailureListener(onFailure)
        }
    }

    /**
     * Translates the text of [html] into [language] in one piece: each tag (and each script, style
     * or comment) is swapped for a `<SPAN_n>` placeholder first and put back afterwards, so the
     * markup never reaches the translator. Placeholders the translator mangled are mended, and
     * style attributes are tidied with [fixCSSProperties].
     */
    suspend fun translateHTMLInternal(html: String, language: String): String {
        val context = appContext
        if (context == null || html.isBlank() || !canTranslate(sourceLanguage, language)) return html
        val tags = ArrayList<String>()
        // Each tag, whole script or style element, or comment becomes a numbered placeholder in
        // order of appearance. "<p>Hi <b>you</b></p>" gives "<SPAN_0>Hi
        // <SPAN_1>you<SPAN_2><SPAN_3>", and tags holds the four tags at indexes 0 to 3.
        val protected = HTML_PROTECTED.replace(html) { match ->
            tags.add(match.value)
            "<SPAN_${tags.size - 1}>"
        }
        // A placeholder glued to a word is split from it for the translator, and joined again below.
        val glued = PLACEHOLDER_BEFORE_TEXT.findAll(protected).map { it.groupValues[1].removePrefix("SPAN_") }.toSet()
        val spaced = PLACEHOLDER_BEFORE_TEXT.replace(protected, PlaceholderTagNormalizer)
        val translated = translateAndCacheText(spaced, sourceLanguage, language, context)
        // Placeholders the translator reshaped are brought back to a form the steps below can
        // match. PLACEHOLDER_MANGLED accepts spaces, a slash and any case, such as "< /span_ 3 >".
        var mended = PLACEHOLDER_MANGLED.replace(translated, PlaceholderSpanOpener)
        if (glued.isNotEmpty()) {
            // Only placeholders that were glued to a word lose one whitespace character here. In
            // the example, SPAN_0 and SPAN_1 are joined to "Hi" and "you" again. A placeholder
            // that had a space after it in the source keeps that space.
            mended = Regex("<SPAN_(${glued.joinToString("|")})>\\s([^\\s<])").replace(mended, PlaceholderSpanCloser)
        }
        // A placeholder whose number has no saved tag is dropped rather than left in the text.
        val restored = PLACEHOLDER.replace(mended) { match ->
            tags.getOrNull(match.groupValues[1].toInt()) ?: ""
        }
        // Double-quoted style values are tidied first, then single-quoted ones.
        return STYLE_SINGLE_QUOTED.replace(STYLE_DOUBLE_QUOTED.replace(restored, CssStyleAttributeFixer), CssStyleAttributeFixer)
    }

    /**
     * Tidies a CSS declaration list that went through translation: no space before ":" or ";",
     * none inside a hex colour ("# fff") or between a number and its unit ("10 px").
     */
    fun fixCSSProperties(css: String): String = css
        .replace(Regex("\\s+:"), ":")
        .replace(Regex("\\s+;"), ";")
        .replace(Regex("#\\s+(?=[0-9a-fA-F]{3,8}\\b)"), "#")
        .replace(Regex("(\\d)\\s+(px|em|rem|pt|vh|vw|%)(?![a-zA-Z])"), "$1$2")

    /** Empties the translation cache (a new language or a cleared app). */
    fun clearLanguageTable() {
        val cache = dao ?: return
        // Runs in the background, so this returns before the tables are empty. Translations are
        // cleared before the original texts whose ids they point to.
        scope.launch {
            try {
                cache.clearTranslations()
                cache.clearOriginalTexts()
            } catch (e: Exception) {
                SentryLogcatAdapter.e("DBClearError", "Error clearing translations", e)
            }
        }
    }

    /** Id of the app's string resource named [key]; 0 when there is none. */
    fun getString(context: Context, key: String): Int =
        context.resources.getIdentifier(key, "string", context.packageName)
}
