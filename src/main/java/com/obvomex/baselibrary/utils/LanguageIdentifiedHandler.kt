/*
 * Turns an identified language code into a (found, code) pair. The undetermined code "und" becomes
 * (false, "").
 */
package com.obvomex.baselibrary.utils

internal class LanguageIdentifiedHandler(
    val identity: (Pair<Boolean, String>) -> Unit
) : (String) -> Unit {
    override operator fun invoke(languageCode: String) {
        if (languageCode == "und") {
            identity(Pair(false,""))
        } else {
            identity(Pair(true,languageCode))
        }
    }
}
