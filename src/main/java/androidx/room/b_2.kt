package androidx.room

import home.ProductDetailsFragment

/**
 * Each instance holds one behaviour picked by kind; every kind takes the review-label branch (the
 * column-resolver lambda of Room that kind 0 stood for stays inside Room's own AmbiguousColumnResolver).
 */
public class b_2(
    val target: Any?,
    val index: Int,
    val kind: Int,
) : (Any?) -> Any? {
  override fun invoke(arg: Any?): Any? {
    return when (kind) {
      else -> {
        // The label shows the translated text followed by index in parentheses, e.g. "Reviews" and
        // 12 give "Reviews (12)".
        val translation = arg as String
        (target as ProductDetailsFragment).binding.tvCustomerReviews.text =
            "$translation ($index)"
        Unit
      }
    }
  }
}
