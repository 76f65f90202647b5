package theme

import android.content.Context
import android.util.TypedValue

/**
 * Looks up theme attributes.
 */
object AttrResolver {

    /** The value of [attr] in the context's theme, or null when the theme does not set it. */
    fun resolve(context: Context?, attr: Int): TypedValue? {
        if (context == null) return null
        val typedValue = TypedValue()
        // References are resolved, so an attribute that points to another attribute or resource
        // gives the final value.
        return if (context.theme.resolveAttribute(attr, typedValue, true)) typedValue else null
    }
}
