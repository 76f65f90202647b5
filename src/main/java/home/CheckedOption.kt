package home

/**
 * A screen option with a check box (StartupAction kind 0 flips it and copies it into the box's
 * Compose state).
 */
interface CheckedOption {
    /**
     * Mutable so the option can be flipped where it is held.
     */
    var isChecked: Boolean
}
