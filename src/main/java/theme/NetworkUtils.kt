package theme

import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.lifecycle.MutableLiveData
import app.fenteto.android.network.models.asyncDashboard.Value
import app.fenteto.android.network.models.customerLanguage.CustomerLanguageModel
import app.fenteto.android.network.models.defaultData.DefaultData
import app.fenteto.android.network.models.settings.SettingsData
import app.fenteto.android.network.models.shipping.Coupons
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * App-wide state and helpers: connectivity, session flags shared between screens, price and date
 * formatting, the store's default sorting and the list of app languages. Several screens use
 * their own names for the same member; those are kept as synonyms.
 */
object NetworkUtils {

    // ---- Connectivity ----

    /** True when the device has a network with internet access. A null context counts as offline. */
    fun isNetworkAvailable(context: Context?): Boolean {
        // A null context, or no connectivity service, counts as offline.
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        // activeNetwork is null when nothing is connected, and the capabilities can be null for a
        // network that has just gone.
        val capabilities = manager.activeNetwork?.let { manager.getNetworkCapabilities(it) }
        if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            return true
        }
        // When the capabilities do not show internet, the deprecated NetworkInfo state decides.
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }

    /**
     * isConnected, isNetworkConnected and isInternetAvailable are synonyms of isNetworkAvailable.
     */
    fun isConnected(context: Context?): Boolean = isNetworkAvailable(context)

    fun isNetworkConnected(context: Context?): Boolean = isNetworkAvailable(context)

    fun isInternetAvailable(context: Context?): Boolean = isNetworkAvailable(context)

    // ---- State shared between screens ----

    /** Class name of the screen on top ("" while none). */
    var currentScreen: String = ""

    /**
     * A plain in-memory flag. It is separate from the stored "isLoggedIn" preference that
     * ProductUtils.isLoggedIn reads.
     */
    var isLoggedIn: Boolean = false

    /** Set once the start data (init + default data) has been loaded in this process. */
    var isInitialized: Boolean = false

    /** The app runs as a preview of the store (null when not told). */
    var isPreviewMode: Boolean? = null

    /** The network came back while a screen was hidden: it reloads when shown again. */
    var networkChanged: Boolean = false

    /** A list reload is waiting for the screen to be shown: the same flag as ProductUtils.refreshFlag. */
    var refreshPending: Boolean
        get() = ProductUtils.refreshFlag
        set(value) {
            // Stored in ProductUtils, so both names read and write one value.
            ProductUtils.refreshFlag = value
        }

    /** The multisite store choice is skipped on the next start (a store was just chosen). */
    var skipMultisiteSelection: Boolean = false

    /** Wishlist switched on by the store (detail or listing page). Java reads the field. */
    @JvmField
    var wishlistEnabled: Boolean = false

    /**
     * isWishlistEnabled and WISH_ENABLED read and write the single field wishlistEnabled.
     */
    var isWishlistEnabled: Boolean
        get() = wishlistEnabled
        set(value) {
            wishlistEnabled = value
        }

    var WISH_ENABLED: Boolean
        get() = wishlistEnabled
        set(value) {
            wishlistEnabled = value
        }

    /** Reward points redeemed on the cart, sent with the order ("" when none). */
    var points_discount: String = ""

    /** Points text the user applied on the rewards screen, shown again when it reopens. */
    var appliedPointsText: String = ""

    /** Label put in front of "Rewards" on the cart's applied-rewards line. */
    var rewardsPrefix: String = ""

    /** Coupons applied on the cart, sent with the order. */
    var applyCoupons: List<Coupons> = emptyList()

    /** Background image of the login screen, loaded ahead of time. */
    var backgroundBitmap: Bitmap? = null

    /** Remaining time of a pending payment, shown by the payment screen. */
    @JvmField
    val timerLabel: MutableLiveData<String> = MutableLiveData()

    /** The URL the payment web page finished on; the payment screen reads the result from it. */
    val payment: MutableLiveData<String> = MutableLiveData()

    // ---- Prices ----

    fun getProductPrices(product: Value, defaultData: DefaultData?): Pair<String, String> =
        ProductUtils.getPrices(product, defaultData)

    /**
     * formatPrice and parsePrice go through PriceUtils, so every screen uses one format rule.
     */
    fun formatPrice(price: String?, settings: SettingsData?, currencySymbol: String?): String =
        PriceUtils.formatPrice(price, settings, currencySymbol)

    fun parsePrice(text: String?, settings: SettingsData?, currencySymbol: String?): Double =
        PriceUtils.parsePrice(text, settings, currencySymbol)

    // ---- Settings ----

    private fun settingValue(settings: SettingsData?, id: String): Any? =
        settings?.firstOrNull { it.id == id }?.value

    /** Product reviews are on in the store ("woocommerce_enable_reviews" is "yes"). */
    @JvmStatic
    fun isSettingEnabled(settings: SettingsData?): Boolean =
        settingValue(settings, "woocommerce_enable_reviews") == "yes"

    /**
     * The store's default catalog ordering as (order_by, order), e.g. "price-desc" gives
     * ("price", "desc"). Without settings both are empty.
     */
    fun getSortSettings(settings: SettingsData?): Pair<String, String> {
        // Without settings the pair is empty. A settings list that lacks the entry, or has an
        // unknown value, gets ("popularity", "desc") instead.
        if (settings == null) return Pair("", "")
        return when (settingValue(settings, "woocommerce_default_catalog_orderby")) {
            "price" -> Pair("price", "asc")
            "price-desc" -> Pair("price", "desc")
            "date" -> Pair("date", "desc")
            "rating" -> Pair("rating", "desc")
            "popularity" -> Pair("popularity", "desc")
            "menu_order" -> Pair("menu_order", "asc")
            else -> Pair("popularity", "desc")
        }
    }

    /**
     * getSortingParams, toSortOrder and parseSortSettings are synonyms of getSortSettings.
     */
    fun getSortingParams(settings: SettingsData?): Pair<String, String> = getSortSettings(settings)

    fun toSortOrder(settings: SettingsData?): Pair<String, String> = getSortSettings(settings)

    fun parseSortSettings(settings: SettingsData?): Pair<String, String> = getSortSettings(settings)

    // ---- Dates ----

    private val inputDatePatterns = listOf(
        "yyyy-MM-dd'T'HH:mm:ss",
        "yyyy-MM-dd HH:mm:ss",
        "yyyy-MM-dd"
    )

    /**
     * Formats a server date ("2024-01-15T10:20:30") with a Java date pattern. A date that cannot
     * be read is returned as given ("" for null).
     */
    fun formatDate(date: String?, pattern: String): String {
        // An empty date also gives "", not the text as given.
        if (date.isNullOrEmpty()) return ""
        var parsed: Date? = null
        // The longest pattern is tried first. parse(String) reads only a prefix, so "yyyy-MM-dd"
        // would also accept a full timestamp and drop its time.
        for (input in inputDatePatterns) {
            try {
                // Locale.US reads the digits and the 'T' the same whatever the device locale. A
                // text that matches no pattern throws ParseException, and the next pattern is
                // tried.
                parsed = SimpleDateFormat(input, Locale.US).parse(date)
                if (parsed != null) break
            } catch (_: ParseException) {
            }
        }
        // An unreadable date comes back unchanged.
        if (parsed == null) return date
        return try {
            // The device locale names the months and weekdays. An invalid pattern throws
            // IllegalArgumentException, and the raw date is returned.
            SimpleDateFormat(pattern, Locale.getDefault()).format(parsed)
        } catch (_: IllegalArgumentException) {
            date
        }
    }

    /**
     * Turns the store's PHP date format ("F j, Y") into a Java date pattern ("MMMM d, yyyy").
     * A null or empty format gives "MMMM d, yyyy".
     */
    fun toDatePattern(format: String?): String {
        if (format.isNullOrEmpty()) return "MMMM d, yyyy"
        val out = StringBuilder()
        // Literal text is collected and quoted as one run, so "\a\t" gives 'at', not 'a''t'.
        val literal = StringBuilder()
        // A run is quoted only if it holds a letter or an apostrophe. Spaces, digits and
        // punctuation are printed as they are, and an apostrophe is doubled: "o'clock" gives
        // 'o''clock'.
        fun flushLiteral() {
            if (literal.isEmpty()) return
            val text = literal.toString()
            out.append(if (text.any { it.isLetter() || it == '\'' }) "'" + text.replace("'", "''") + "'" else text)
            literal.setLength(0)
        }
        var i = 0
        while (i < format.length) {
            val c = format[i]
            // A backslash makes the next character literal ("\T" gives T). A trailing backslash
            // has nothing after it and is kept as a literal itself.
            if (c == '\\' && i + 1 < format.length) {
                literal.append(format[i + 1])
                i += 2
                continue
            }
            val token = when (c) {
                'd' -> "dd"
                'D' -> "EEE"
                'j' -> "d"
                'l' -> "EEEE"
                'N' -> "u"
                'z' -> "D"
                'W' -> "w"
                'F' -> "MMMM"
                'm' -> "MM"
                'M' -> "MMM"
                'n' -> "M"
                'o' -> "YYYY"
                'Y' -> "yyyy"
                'y' -> "yy"
                'a', 'A' -> "a"
                'g' -> "h"
                'G' -> "H"
                'h' -> "hh"
                'H' -> "HH"
                'i' -> "mm"
                's' -> "ss"
                'v' -> "SSS"
                'e' -> "zzzz"
                'T' -> "z"
                'P' -> "XXX"
                'O' -> "XX"
                'c' -> "yyyy-MM-dd'T'HH:mm:ssXXX"
                'r' -> "EEE, dd MMM yyyy HH:mm:ss Z"
                // Day suffix, weekday number, days in month, leap year, epoch: no Java letter.
                'S', 'w', 't', 'L', 'U', 'u', 'B', 'I', 'Z' -> ""
                // Anything else is printed as it is.
                else -> null
            }
            // Unmapped characters join the literal run. Any letter in it is quoted so it is not
            // read as a Java pattern letter, e.g. "F j, Y" gives "MMMM d, yyyy".
            if (token == null) {
                literal.append(c)
            } else {
                // The run is flushed before the token to keep its place. An empty token still
                // flushes, so "jS \o\f F" gives "d' of 'MMMM".
                flushLiteral()
                out.append(token)
            }
            i++
        }
        // Flushes the literal text left after the last token.
        flushLiteral()
        return out.toString()
    }

    fun formatPattern(format: String?): String = toDatePattern(format)

    fun toDateFormat(format: String?): String = toDatePattern(format)

    // ---- Languages ----

    /**
     * The languages the app can be shown in (those on-device translation supports): display name,
     * translation code and the Android locale it maps to.
     */
    fun getLanguageList(): List<CustomerLanguageModel> = languages

    /**
     * getLanguageModels and loadLanguages are synonyms of getLanguageList.
     */
    fun getLanguageModels(): List<CustomerLanguageModel> = languages

    fun loadLanguages(): List<CustomerLanguageModel> = languages

    /**
     * Built once, on first use. The code is the part before "_" or "-": "zh-CN" gives "zh", and
     * both English entries give "en".
     */
    private val languages: List<CustomerLanguageModel> by lazy {
        listOf(
            "English (UK)" to "en_GB", "English (US)" to "en_US", "Afrikaans" to "af", "Albanian" to "sq",
            "Arabic" to "ar", "Belarusian" to "be", "Bengali" to "bn", "Bulgarian" to "bg",
            "Catalan" to "ca", "Chinese" to "zh-CN", "Croatian" to "hr", "Czech" to "cs",
            "Danish" to "da", "Dutch" to "nl", "Esperanto" to "eo", "Estonian" to "et",
            "Finnish" to "fi", "French" to "fr_FR", "Galician" to "gl", "Georgian" to "ka",
            "German" to "de_DE", "Greek" to "el", "Gujarati" to "gu", "Haitian Creole" to "ht",
            "Hebrew" to "he", "Hindi" to "hi", "Hungarian" to "hu", "Icelandic" to "is",
            "Indonesian" to "id", "Irish" to "ga", "Italian" to "it_IT", "Japanese" to "ja",
            "Kannada" to "kn", "Korean" to "ko", "Latvian" to "lv", "Lithuanian" to "lt",
            "Macedonian" to "mk", "Malay" to "ms", "Maltese" to "mt", "Marathi" to "mr",
            "Norwegian" to "no", "Persian" to "fa", "Polish" to "pl", "Portuguese" to "pt_PT",
            "Portuguese (Brazil)" to "pt_BR", "Romanian" to "ro", "Russian" to "ru", "Slovak" to "sk",
            "Slovenian" to "sl", "Spanish" to "es_ES", "Swahili" to "sw", "Swedish" to "sv",
            "Tagalog" to "tl", "Tamil" to "ta", "Telugu" to "te", "Thai" to "th",
            "Turkish" to "tr", "Ukrainian" to "uk", "Urdu" to "ur", "Vietnamese" to "vi",
            "Welsh" to "cy"
        ).map { (name, systemCode) ->
            CustomerLanguageModel(
                name = name,
                code = systemCode.split('_', '-').first(),
                systemCode = systemCode
            )
        }
    }
}
