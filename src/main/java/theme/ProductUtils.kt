package theme

import android.content.Context
import app.fenteto.android.R
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.models.asyncDashboard.Value
import app.fenteto.android.network.models.defaultData.DefaultData
import app.fenteto.android.network.models.settings.SettingsData

/**
 * Product price, stock and list helpers shared by the product screens. The app-wide flags
 * (wishlist on, current screen) live in [NetworkUtils]; the names here read and write the same
 * values.
 */
object ProductUtils {

    /** WooCommerce shows the stock amount when fewer than this many are left ("low_amount"). */
    private const val LOW_STOCK_AMOUNT = 2

    /** Set when the product list must reload the next time it is shown. */
    var refreshFlag: Boolean = false

    // Both this and isWishlistEnabled would have the JVM setter setWishlistEnabled.
    @set:JvmName("setWishlistEnabledValue")
    var wishlistEnabled: Boolean
        get() = NetworkUtils.wishlistEnabled
        set(value) {
            // wishlistEnabled, isWishlistEnabled and enablewishlist all write the single field
            // NetworkUtils.wishlistEnabled.
            NetworkUtils.wishlistEnabled = value
        }

    var isWishlistEnabled: Boolean
        get() = NetworkUtils.wishlistEnabled
        set(value) {
            NetworkUtils.wishlistEnabled = value
        }

    var enablewishlist: Boolean
        get() = NetworkUtils.wishlistEnabled
        set(value) {
            NetworkUtils.wishlistEnabled = value
        }

    var currentScreen: String
        get() = NetworkUtils.currentScreen
        set(value) {
            NetworkUtils.currentScreen = value
        }

    /**
     * Reads the stored flag in "CMS_SHARED_PREFERENCES", not NetworkUtils.isLoggedIn.
     */
    fun isLoggedIn(context: Context): Boolean =
        context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .getBoolean("isLoggedIn", false)

    /**
     * The product's (regular, current) prices as raw amounts. The current price is the store's
     * display price (ams_price_to_display, taxes applied as the store shows them), else the
     * price. The regular price is given only for a product on sale, so the struck-through old
     * price stays empty otherwise.
     */
    fun getPrices(product: Value, defaultData: DefaultData?): Pair<String, String> {
        // A blank display price falls through to price, then to sale_price. When all are missing
        // the result is "", which formatPrice shows as "".
        val current = product.ams_price_to_display?.takeIf { it.isNotBlank() }
            ?: product.price?.takeIf { it.isNotBlank() }
            ?: product.sale_price.orEmpty()
        // When on_sale is false, the regular price stays "", so no old price is shown.
        val regular = if (product.on_sale) product.regular_price.orEmpty() else ""
        return regular to current
    }

    /**
     * getDisplayPrices and getProductPrices are synonyms of getPrices.
     */
    fun getDisplayPrices(product: Value, defaultData: DefaultData?): Pair<String, String> =
        getPrices(product, defaultData)

    fun getProductPrices(product: Value, defaultData: DefaultData?): Pair<String, String> =
        getPrices(product, defaultData)

    /**
     * formatPrice and formatAmount go to PriceUtils.formatPrice, and parsePrice and parseAmount to
     * PriceUtils.parsePrice.
     */
    fun formatPrice(price: String?, settings: SettingsData?, currencySymbol: String?): String =
        PriceUtils.formatPrice(price, settings, currencySymbol)

    fun formatAmount(amount: String?, settings: SettingsData?, currencySymbol: String?): String =
        PriceUtils.formatPrice(amount, settings, currencySymbol)

    fun parsePrice(text: String?, settings: SettingsData?, currencySymbol: String?): Double =
        PriceUtils.parsePrice(text, settings, currencySymbol)

    fun parseAmount(text: String?, settings: SettingsData?, currencySymbol: String?): Double =
        PriceUtils.parsePrice(text, settings, currencySymbol)

    /** The store's default (order_by, order) for product lists. */
    fun getDefaultSorting(settings: SettingsData?): Pair<String, String> =
        NetworkUtils.getSortSettings(settings)

    /**
     * The stock line of a product and whether it is the plain kind (true) or one to highlight
     * (false: out of stock or only a few left). The store's "woocommerce_stock_format" setting
     * decides whether the amount is shown: always (""), only when low ("low_amount") or never
     * ("no_amount"). The text is null when the stock is not known.
     */
    fun getQuantityText(context: Context, product: Value, sku: String?): Pair<String?, Boolean> {
        val settings = ApiData.getInstance().getSettingsData(context)
        val stockFormat = settings?.firstOrNull { it.id == "woocommerce_stock_format" }?.value?.toString().orEmpty()
        // A manage_stock that is not a Boolean, null included, counts as unmanaged.
        val managed = product.manage_stock as? Boolean ?: false
        val quantity = product.stock_quantity
        // Out of stock and on backorder are decided by status alone, whatever the quantity.
        return when (product.stock_status) {
            "outofstock" -> context.getString(R.string.e_stock_out_of_stock) to false
            "onbackorder" -> context.getString(R.string.e_stock_on_backorder) to true
            "instock" -> when {
                !managed || quantity == null || stockFormat == "no_amount" ->
                    context.getString(R.string.e_stock_in_stock) to true
                // The low check comes before the "low_amount" check, so 2 or fewer are always
                // shown as a count. Zero or a negative quantity under "instock" also lands here.
                quantity <= LOW_STOCK_AMOUNT ->
                    context.getString(R.string.e_stock_low, quantity) to false
                // Under "low_amount", more than LOW_STOCK_AMOUNT shows plain "in stock".
                stockFormat == "low_amount" -> context.getString(R.string.e_stock_in_stock) to true
                else -> context.getString(R.string.e_stock_count, quantity) to true
            }
            else -> null to true
        }
    }

    /**
     * The stock label of a product card and whether it shows as a warning (out of stock or low).
     */
    fun buildLabel(context: Context, product: Value, title: String?): Pair<String?, Boolean> {
        // The flag is inverted, so true means a warning. An unknown status gives (null, false).
        val (text, plain) = getQuantityText(context, product, null)
        return text to !plain
    }
}
