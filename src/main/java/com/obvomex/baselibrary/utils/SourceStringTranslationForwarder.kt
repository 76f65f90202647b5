/*
 * Passes a translated string, unchanged, to the stored translation callback.
 */
package com.obvomex.baselibrary.utils

internal class SourceStringTranslationForwarder(
    val translation: (String) -> Unit
) : (String) -> Unit {
    override operator fun invoke(translated: String) {
        translation(translated)
    }
}
