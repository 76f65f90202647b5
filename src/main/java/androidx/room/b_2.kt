package androidx.room

import home.ProductDetailsFragment

/**
 * Each instance holds one behaviour picked by kind; any kind other than 0 takes the review-label
 * branch, so target's type must match kind.
 */
public class b_2(
    val target: Any?,
    val index: Int,
    val kind: Int,
) : (Any?) -> Any? {
  override fun invoke(arg: Any?): Any? {
    return when (kind) {
      0 -> {
        @Suppress("UNCHECKED_CAST") val names = arg as List<String>
        AmbiguousColumnResolver.a(target as ArrayList<String>, index, names)
      }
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
