package com.obvomex.baselibrary.utils

/** Sorts numeric string keys descending (higher index first); non-numeric keys count as 0. */
class IndexDescendingComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        // Swapping the arguments gives descending order, so "10" sorts before "2". Any element
        // that is not a String throws ClassCastException.
        return ((second as String).toIntOrNull() ?: 0).compareTo((first as String).toIntOrNull() ?: 0)
    }
}
