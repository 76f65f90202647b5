/*
 * Rewrites a match as <group1>, then one space, then the text of group 2.
 */
package com.obvomex.baselibrary.utils

internal object PlaceholderTagNormalizer : (MatchResult) -> CharSequence {
    override operator fun invoke(match: MatchResult): String {
        return "<${match.groupValues[1]}> ${match.groupValues[2]}"
    }
}
