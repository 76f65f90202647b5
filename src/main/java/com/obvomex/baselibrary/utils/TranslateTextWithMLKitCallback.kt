/*
 * Turns a string callback into the resumption of a waiting coroutine.
 */
package com.obvomex.baselibrary.utils

import kotlinx.coroutines.CancellableContinuation

internal class TranslateTextWithMLKitCallback(
    private val cont: CancellableContinuation<String>
) : (String) -> Unit {
    override fun invoke(result: String) {
        // Skips results after cancellation or an earlier resume.
        if (cont.isActive) {
            cont.resume(result, null)
        }
    }
}
