package utils

/**
 * A store setting flag is on only when it is exactly 1; a missing flag is off.
 */
fun Int?.isEnabled(): Boolean = this == 1

/**
 * One side of a "points:amount" ratio, as given.
 */
fun toRatioValue(value: Float): Float = value
