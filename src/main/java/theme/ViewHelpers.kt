package theme

import android.graphics.Paint
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide

/*
 * Small view helpers of the product cards and the product details screen.
 */

fun View.hide() {
    // GONE rather than INVISIBLE, so the view also gives up its space in the layout.
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

/** Visible when [condition] holds, gone otherwise. */
fun View.showIf(condition: Boolean) {
    visibility = if (condition) View.VISIBLE else View.GONE
}

/**
 * Same as showIf, for callers that pass the view as an argument.
 */
fun setVisible(view: View, visible: Boolean) = view.showIf(visible)

/** Loads the image at [url] into [imageView] (cached by Glide). */
fun loadImage(imageView: ImageView, url: String) {
    Glide.with(imageView).load(url).into(imageView)
}

/** Strikes the text through, keeping the view's other paint flags. */
fun setStrikeThrough(textView: TextView) {
    // Or-ing adds the flag; assigning it alone would clear the view's other paint flags.
    textView.paintFlags = textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
}

/** Price text may hold HTML entities of the currency symbol, so it is rendered as HTML. */
fun setPriceText(textView: TextView, price: String) {
    // Compact mode separates block elements by one line break instead of two.
    textView.text = Html.fromHtml(price, Html.FROM_HTML_MODE_COMPACT)
}

/** The plain text of an HTML fragment ("" for null), e.g. "<b>Tea</b> &amp; cake" gives "Tea & cake". */
fun stripHtml(html: String?): String =
    if (html.isNullOrEmpty()) "" else Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().trim()

/** A rating text ("4.50") as a number of stars; anything unreadable is 0. */
fun toRating(value: String?): Float = value?.trim()?.toFloatOrNull() ?: 0f

/** The product details page shows the wishlist button only when its setting is exactly 1. */
fun enablewishlistProductpage(setting: Int?): Boolean = setting == 1
