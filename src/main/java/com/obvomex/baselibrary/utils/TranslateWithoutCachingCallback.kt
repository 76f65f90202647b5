/*
 * Forwards each result string unchanged to the wrapped translation callback, with no caching step.
 */
package com.obvomex.baselibrary.utils

private class TranslateWithoutCachingCallback(
    private val translation: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(result: String) {
        translation(result)
    }
}
