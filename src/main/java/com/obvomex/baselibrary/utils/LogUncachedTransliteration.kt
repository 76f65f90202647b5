package com.obvomex.baselibrary.utils

import android.util.Log

/**
 * Runs the callback on the caller's thread; unlike the cached path it doesn't switch to Main.
 */
private suspend fun logUncachedTransliteration(name: String, transliterated: String, callback: (String) -> Unit) {
    // Logs the uncached result and passes it to the callback
    Log.d("Transliteration", "✅ Result (uncached): '$name' -> '$transliterated'")
    callback(transliterated)
}
