package app.util

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's plain preferences, all in the "CMS_SHARED_PREFERENCES" file where ApiData keeps its
 * cached data too.
 */
object PrefsUtils {

    /**
     * ApiData's cache uses this file too. Renaming the file leaves all stored values behind in the
     * old file.
     */
    const val PREFS_NAME = "CMS_SHARED_PREFERENCES"

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** The stored string, or [defValue] ("") when the key is missing. */
    fun getString(context: Context, key: String, defValue: String = ""): String =
        prefs(context).getString(key, defValue) ?: defValue

    /**
     * A null [value] removes the key, so getString then returns its default.
     */
    fun saveString(context: Context, key: String, value: String?) {
        // apply() returns before the write reaches disk, but reads in this process already see the
        // new value.
        prefs(context).edit().putString(key, value).apply()
    }

    fun putBoolean(context: Context, key: String, value: Boolean) {
        prefs(context).edit().putBoolean(key, value).apply()
    }

    fun remove(context: Context, key: String) {
        prefs(context).edit().remove(key).apply()
    }

    fun removePreference(context: Context, key: String) = remove(context, key)

    /**
     * Stores the current time in milliseconds under [key], so a later comparison with a server
     * timestamp no longer matches and the cached data is fetched again.
     */
    fun saveTimestamp(context: Context, key: String) {
        saveString(context, key, System.currentTimeMillis().toString())
    }
}
