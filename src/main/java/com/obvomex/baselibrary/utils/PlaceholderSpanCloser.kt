/*
 * Rebuilds a match as <SPAN_group1> followed by the text of group 2.
 */
package com.obvomex.baselibrary.utils

internal object PlaceholderSpanCloser : (MatchResult) -> CharSequence {
    override operator fun invoke(match: MatchResult): String {
        return "<SPAN_${match.groupValues[1]}>${match.groupValues[2]}"
    }
}
