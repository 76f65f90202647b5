/*
 * Dispatches on index to one of many small single-argument functions. These include selectors that
 * map the argument to a name, id, iterator or label, a null predicate, and sinks that only cast
 * and return Unit, one of which writes a global preview flag and one of which logs a bookmark
 * result.
 */
package androidx.room

import androidx.sqlite.SQLiteStatement
import app.fenteto.android.network.models.asyncDashboard.Attribute
import app.fenteto.android.network.models.asyncDashboard.Category
import app.fenteto.android.network.models.checkoutFields.MultipleOptionData
import io.sentry.android.core.SentryLogcatAdapter
import kotlin.sequences.Sequence
import theme.NetworkUtils

public class i_2(
    val index: Int,
) : (Any?) -> Any? {
  override fun invoke(arg: Any?): Any? {
    // Any index not matched below, 1 to 4 included, takes the last branch, which formats an
    // Attribute as its name, a colon and its default selected value, e.g. name Size with value M
    // gives "Size: M".
    return when (index) {
      // Index 0 is RoomRawQuery's default binding, which binds nothing. Indexes 1 to 4 were
      // lambdas of Room's internal invalidation tracker and of the generated DAOs; they stay there.
      0 -> {
        arg as SQLiteStatement
        Unit
      }
      5 -> {
        @Suppress("UNCHECKED_CAST") val seq = arg as Sequence<Any>
        seq.iterator()
      }
      6 -> {
        arg
      }
      7 -> {
        arg == null
      }
      8 -> {
        // The nullable Boolean is written to a shared field of NetworkUtils, so every other reader
        // of that flag sees the new value.
        val isPreviewMode = arg as Boolean?
        NetworkUtils.isPreviewMode = isPreviewMode
        Unit
      }
      9 -> {
        (arg as MultipleOptionData).name
      }
      10 -> {
        // Here and in indexes 12 and 13 the cast only checks the argument's type; the value is not
        // used, and a wrong type throws ClassCastException.
        val it = arg as ArrayList<*>
        Unit
      }
      11 -> {
        (arg as MultipleOptionData).name
      }
      12 -> {
        val success = arg as Boolean
        Unit
      }
      13 -> {
        val id = arg as String
        Unit
      }
      14 -> {
        val success = arg as Boolean
        SentryLogcatAdapter.e(
            "BookMarkReSync",
            "PostCompose: API completed via onBookmarkClicked - success: $success",
        )
        Unit
      }
      15 -> {
        (arg as Category).id.toString()
      }
      16 -> {
        (arg as Category).name
      }
      17 -> {
        val it = arg as String
        it
      }
      else ->
          (arg as Attribute).let { attribute ->
            "${attribute.name}: ${attribute.defaultSelectedValue}"
          }
    }
  }
}
