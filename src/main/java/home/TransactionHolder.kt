package home

/**
 * A screen whose back press is only logged (BackPressHandler's fallback kind): it registers
 * `BackPressHandler(this, kind)` with a kind above 14 and stays where it is.
 */
interface TransactionHolder
