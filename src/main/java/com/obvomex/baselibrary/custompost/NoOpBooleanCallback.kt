package com.obvomex.baselibrary.custompost

/**
 * Shared no-op callback (held as a single instance)
 * passed to onBookmarkClicked() where an unused callback is required.
 */
internal val NoOpBooleanCallback = { _: Boolean -> }
