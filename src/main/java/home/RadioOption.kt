package home

/**
 * A screen option shown as a radio button, "use as the default address" (StartupAction kinds 1 and
 * 3 flip it together with the button's Compose state).
 */
interface RadioOption {
    /**
     * Always set together with the radio button's Compose state, so both agree.
     */
    var radioDefaultSelection: Boolean
}
