package app.fenteto.android.interfaces

/**
 * Receives the two buttons of the app's confirm/cancel bottom sheet (BottomSheetCommonFragment2).
 */
interface BottomSheetDualButtonListener {
    /**
     * Confirm button of the sheet was tapped.
     */
    fun onPositiveButtonClick()
    /**
     * Cancel button of the sheet was tapped.
     */
    fun onNegativeButtonClick()
}
