package com.obvomex.baselibrary.button;

/** Content of an {@link AMSButtonComposeView}: the button's label. */
public class AMSButtonComposeValue {
    /**
     * Empty rather than null, so reading it before setButtonText never gives null.
     */
    private String buttonText = "";

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }
}
