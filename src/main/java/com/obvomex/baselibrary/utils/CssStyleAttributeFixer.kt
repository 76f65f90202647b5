/*
 * Rewrites a regex match of a style attribute: its first captured group goes through
 * AMSLanguageUtils.fixCSSProperties and is wrapped back in double quotes.
 */
package com.obvomex.baselibrary.utils

internal object CssStyleAttributeFixer : (MatchResult) -> CharSequence {
    override operator fun invoke(match: MatchResult): String {
        val originalContent = match.groupValues[1]
        val fixedContent = AMSLanguageUtils.fixCSSProperties(originalContent)
        // Logs a debug entry only when the fix changed the content.
        if (fixedContent != originalContent) {
            android.util.Log.d("CSSFix", "Fixed style attribute:")
            android.util.Log.d("CSSFix", "  Before: $originalContent")
            android.util.Log.d("CSSFix", "  After:  $fixedContent")
        }
        return "style=\"$fixedContent\""
    }
}
