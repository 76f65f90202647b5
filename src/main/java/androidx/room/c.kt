/*
 * Kinds 1 to 3 store a string in a shared Ref.ObjectRef holder. Kind 4, and any other kind
 * including 0, tests whether a CountryDataItem's code equals the string last stored there, so
 * instances built on the same holder hand a chosen code from a setter to a filter.
 */
package androidx.room

import app.fenteto.android.network.models.countries.CountryDataItem
import kotlin.jvm.internal.Ref

public class c(
    val holder: Ref.ObjectRef<String>,
    val kind: Int,
) : (Any?) -> Any? {
  override fun invoke(arg: Any?): Any? {
    when (kind) {
      // Kind 0 was Room's own column-resolver lambda; it stays inside AmbiguousColumnResolver.
      1 -> {
        val token = arg as String
        holder.element = token
        return Unit
      }
      2 -> {
        val id = arg as String
        holder.element = id
        return Unit
      }
      3 -> {
        val id = arg as String
        holder.element = id
        return Unit
      }
      4 -> {
        val it = arg as CountryDataItem
        // This is String equality, so a holder element that is still null matches only an item
        // whose code is also null.
        return it.code == holder.element
      }
      else -> {
        val it = arg as CountryDataItem
        return it.code == holder.element
      }
    }
  }
}
