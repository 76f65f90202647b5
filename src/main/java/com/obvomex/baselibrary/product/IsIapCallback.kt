/*
 * Forwards the Boolean it receives unchanged to the wrapped isIAP function.
 */
package com.obvomex.baselibrary.product

internal class IsIapCallback(
    private val isIAP: (Boolean) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        isIAP(p1)
    }
}
