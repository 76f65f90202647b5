package app.utils

import android.content.Context

/**
 * Reads a string from the preferences file [prefsName]; a missing key gives [defValue].
 */
fun Context.getString(prefsName: String, key: String, defValue: String, mode: Int = Context.MODE_PRIVATE): String =
    getSharedPreferences(prefsName, mode).getString(key, defValue) ?: defValue

/**
 * Writes a string to the preferences file [prefsName] (asynchronously, like every app pref write).
 */
fun Context.putString(prefsName: String, key: String, value: String?, mode: Int = Context.MODE_PRIVATE) {
    // A null [value] removes the key, so a later getString returns [defValue].
    getSharedPreferences(prefsName, mode).edit().putString(key, value).apply()
}
