package theme

import app.fenteto.android.network.models.settings.SettingsData
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Price text in the store's currency format. The format comes from the store's settings list
 * (the WooCommerce general settings): decimals, thousand and decimal separators and the currency
 * position. Missing settings fall back to the WooCommerce defaults (2 decimals, "," and ".",
 * symbol on the left).
 */
object PriceUtils {

    private class Format(
        val decimals: Int,
        val thousandSeparator: String,
        val decimalSeparator: String,
        val position: String
    )

    private fun setting(settings: SettingsData?, id: String): String? =
        settings?.firstOrNull { it.id == id }?.value?.toString()

    /**
     * Decimals are clamped to 0..10, so "12" gives 10 and an unreadable value gives 2. An empty
     * thousand separator is kept and means no grouping. An empty decimal separator becomes ".".
     */
    private fun formatOf(settings: SettingsData?): Format = Format(
        decimals = setting(settings, "woocommerce_price_num_decimals")?.trim()?.toIntOrNull()
            ?.coerceIn(0, 10) ?: 2,
        thousandSeparator = setting(settings, "woocommerce_price_thousand_sep") ?: ",",
        decimalSeparator = setting(settings, "woocommerce_price_decimal_sep")
            ?.takeIf { it.isNotEmpty() } ?: ".",
        position = setting(settings, "woocommerce_currency_pos") ?: "left"
    )

    /**
     * Formats a raw amount ("1234.5") as price text, e.g. "$1,234.50". An empty or null amount
     * gives "". Text that is already formatted is read back first, so formatting it again gives
     * the same text.
     */
    fun formatPrice(price: String?, settings: SettingsData?, currencySymbol: String?): String {
        val raw = price?.trim().orEmpty()
        if (raw.isEmpty()) return ""
        val format = formatOf(settings)
        // Plain number text is used as is. Anything else is read back with the same settings, and
        // unreadable text becomes 0, so "abc" gives "$0.00".
        val amount = raw.toBigDecimalOrNull()
            ?: BigDecimal.valueOf(parsePrice(raw, settings, currencySymbol))
        // BigDecimal with HALF_UP avoids binary rounding: 1.005 at 2 decimals gives 1.01. The sign
        // is dropped here and put before the symbol at the end: -5 gives "-$5.00".
        val scaled = amount.setScale(format.decimals, RoundingMode.HALF_UP).abs()
        val plain = scaled.toPlainString()
        val integerPart = plain.substringBefore('.')
        // With 0 decimals, toPlainString has no '.', so there is no fraction.
        val fractionPart = if (format.decimals > 0) plain.substringAfter('.', "") else ""
        val grouped = StringBuilder()
        integerPart.forEachIndexed { index, digit ->
            if (index > 0 && (integerPart.length - index) % 3 == 0) grouped.append(format.thousandSeparator)
            grouped.append(digit)
        }
        val number = if (fractionPart.isNotEmpty()) "$grouped${format.decimalSeparator}$fractionPart" else grouped.toString()
        val symbol = currencySymbol.orEmpty()
        val text = when (format.position) {
            "right" -> number + symbol
            "left_space" -> "$symbol $number"
            "right_space" -> "$number $symbol"
            else -> symbol + number
        }
        return if (amount.signum() < 0) "-$text" else text
    }

    /**
     * Reads price text back into a number: the currency symbol and thousand separators are
     * dropped and the store's decimal separator is read as the decimal point. Anything that is not
     * a number gives 0.0, e.g. "$1,234.50" gives 1234.5.
     */
    fun parsePrice(text: String?, settings: SettingsData?, currencySymbol: String?): Double {
        var value = text?.trim().orEmpty()
        if (value.isEmpty()) return 0.0
        // Plain numbers return before the separator rules apply. So "1.234" is 1.234 even when the
        // store's decimal separator is ",".
        value.toDoubleOrNull()?.let { return it }
        val format = formatOf(settings)
        if (!currencySymbol.isNullOrEmpty()) value = value.replace(currencySymbol, "")
        // When both separators are the same, it is read as the decimal separator only.
        if (format.thousandSeparator.isNotEmpty() && format.thousandSeparator != format.decimalSeparator) {
            value = value.replace(format.thousandSeparator, "")
        }
        // With "." for thousands and "," for decimals, "1.234,50" becomes "1234,50" and then
        // "1234.50".
        value = value.replace(format.decimalSeparator, ".")
        // Spaces, letters and any other leftovers are dropped before the number is read.
        val cleaned = value.filter { it.isDigit() || it == '.' || it == '-' }
        return cleaned.toDoubleOrNull() ?: 0.0
    }

    /** Same as [formatPrice]; the order screen's name. */
    fun formatCurrencyAmount(amount: String?, settings: SettingsData?, currencySymbol: String?): String =
        formatPrice(amount, settings, currencySymbol)

    /** Same as [formatPrice]; the rewards screen's name. */
    fun formatCurrency(value: String?, settings: SettingsData?, currencySymbol: String?): String =
        formatPrice(value, settings, currencySymbol)
}
