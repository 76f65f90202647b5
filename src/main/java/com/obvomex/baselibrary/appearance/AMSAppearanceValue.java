package com.obvomex.baselibrary.appearance;

import com.obvomex.baselibrary.titlebar.AMSTitleBar;
import com.obvomex.baselibrary.utils.AMSColorUtils;

/** Settings of the appearance screen, filled through the setters before the view is built. */
public class AMSAppearanceValue {
    /**
     * These defaults give a back button, no heading, light mode and no version line when no setter
     * is called.
     */
    private AMSTitleBar.LeftButtonType titleBarLeftButton = AMSTitleBar.LeftButtonType.BACK;
    private String titleHeading = "";
    /** The mode marked when the screen opens. */
    private AMSColorUtils.ColorMode selectedAppearance = AMSColorUtils.ColorMode.LIGHT;
    /** Version line shown at the bottom of the screen; empty hides it. */
    private String version = "";

    public AMSTitleBar.LeftButtonType getTitleBarLeftButton() {
        return titleBarLeftButton;
    }

    public void setTitleBarLeftButton(AMSTitleBar.LeftButtonType titleBarLeftButton) {
        this.titleBarLeftButton = titleBarLeftButton;
    }

    public String getTitleHeading() {
        return titleHeading;
    }

    public void setTitleHeading(String titleHeading) {
        this.titleHeading = titleHeading;
    }

    public AMSColorUtils.ColorMode getSelectedAppearance() {
        return selectedAppearance;
    }

    /**
     * If the mode is not in the list passed to createAppearanceView, no choice is marked.
     */
    public void setSelectedAppearance(AMSColorUtils.ColorMode selectedAppearance) {
        this.selectedAppearance = selectedAppearance;
    }

    public String getVersion() {
        return version;
    }

    /**
     * A null version is accepted: the view treats it as empty and hides the line.
     */
    public void setVersion(String version) {
        this.version = version;
    }
}
