/*
 * Holds the content a BottomSheetCommonFragment custom popup reads while it builds its dialog and
 * composes its view, with mutable fields changed through setters.
 */
package com.obvomex.baselibrary.bottomsheet;

/**
 * Content of a {@link BottomSheetCommonFragment} "custom_popup": title, description, the two
 * button labels (none given: a single OK button), whether a close cross is shown and whether a
 * touch outside closes the sheet.
 */
public class BottomSheetModel {
    /**
     * The title, description and button labels start as null. A null title is shown as empty, and
     * a null or empty description is left out.
     */
    private String dialogTitle;
    private String dialogDescription;
    /**
     * When both labels are null or empty the sheet shows a single OK button; otherwise it shows
     * one button for each non-empty label.
     */
    private String positiveButtonText;
    private String negativeButtonText;
    /**
     * Both flags default to true: the close cross is shown and a touch outside cancels the sheet.
     */
    private boolean showCrossButton = true;
    private boolean cancellableOnTouchOutside = true;

    public String getDialogTitle() {
        return dialogTitle;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public String getDialogDescription() {
        return dialogDescription;
    }

    public void setDialogDescription(String dialogDescription) {
        this.dialogDescription = dialogDescription;
    }

    public String getPositiveButtonText() {
        return positiveButtonText;
    }

    public void setPositiveButtonText(String positiveButtonText) {
        this.positiveButtonText = positiveButtonText;
    }

    public String getNegativeButtonText() {
        return negativeButtonText;
    }

    public void setNegativeButtonText(String negativeButtonText) {
        this.negativeButtonText = negativeButtonText;
    }

    public boolean getShowCrossButton() {
        return showCrossButton;
    }

    public void setShowCrossButton(boolean showCrossButton) {
        this.showCrossButton = showCrossButton;
    }

    public boolean getCancellableOnTouchOutside() {
        return cancellableOnTouchOutside;
    }

    public void setCancellableOnTouchOutside(boolean cancellableOnTouchOutside) {
        this.cancellableOnTouchOutside = cancellableOnTouchOutside;
    }
}
