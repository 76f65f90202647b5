/*
 * Replaces a match with <SPAN_group2> and drops the rest of it.
 */
package com.obvomex.baselibrary.utils

internal object PlaceholderSpanOpener : (MatchResult) -> CharSequence {
    override operator fun invoke(match: MatchResult): String {
        return "<SPAN_${match.groupValues[2]}>"
    }
}
