/*
 * Holds the settings of the login view as private fields, each with a getter and setter that only
 * read or assign it, with no checks or conversion. Strings start empty. The email group, the
 * cancel button and the old theme start on, the layout starts centred and social icons start
 * circular. The other flags start off, and every colour object starts null until set. Nothing is
 * shared between instances, and the setters can be called in any order.
 */
package com.obvomex.baselibrary.login;

import android.graphics.Bitmap;

import com.obvomex.baselibrary.model.AMSColorItem;
import com.obvomex.baselibrary.model.AMSColorModel;
import com.obvomex.baselibrary.utils.AMSViewUtils;

/**
 * Everything the login view shows: texts, hints, colours, layout and which login ways are on.
 * The app fills it through the setters before {@link AMSLoginView#openLoginScreen}.
 */
public class AMSLoginValue {
    /** The login background as already decoded by the app; it wins over backgroundImage. */
    private Bitmap backgroundBitmap;
    /** URL of the login background image. */
    private String backgroundImage = "";
    /**
     * Starts empty, like every other text field here; a null passed to the setter is stored as
     * null.
     */
    private String andText = "";
    /** URL of the app logo shown above the form; empty hides the logo. */
    private String appLogoImage = "";
    /**
     * Unlike the other colours, this is an AMSColorModel, so it can hold several stops with a
     * gradient type and angle rather than one hex.
     */
    private AMSColorModel buttonColorObject;
    /**
     * A single AMSColorItem: one hex with its opacity and no gradient.
     */
    private AMSColorItem buttonTextColorObject;
    private String continueButtonText = "";
    private String emailHint = "";
    /** With OTP login the form asks for the email, then for the code sent to it. */
    private boolean OTPEnabled;
    private String forgotPasswordString = "";
    /**
     * Facebook and Google login both start off and are switched independently.
     */
    private boolean facebookLoginEnabled;
    private boolean googleLoginEnabled;
    /**
     * Starts true, so the email form shows unless the app turns it off.
     */
    private boolean showEmailGroup = true;
    /**
     * The "or" group and the social icons start hidden.
     */
    private boolean showOrGroup;
    private boolean showSocialIcon;
    /**
     * Starts true; textFontStyle is set only for this theme.
     */
    private boolean oldTheme = true;
    /**
     * Starts off.
     */
    private boolean tncEnabled;
    /**
     * Starts centred unless the app picks another AMSViewUtils position.
     */
    private AMSViewUtils.LoginLayoutPosition layoutPosition = AMSViewUtils.LoginLayoutPosition.CENTER;
    /** Hint of the password field when a new account is created. */
    private String newPasswordHint = "";
    /** Colour laid over the background image. */
    private AMSColorItem opacityColorObject;
    private String passwordHint = "";
    /**
     * Primary, secondary, text and their text colours are separate AMSColorItem objects, each null
     * until set.
     */
    private AMSColorItem primaryColorObject;
    private AMSColorItem primaryTextColorObject;
    private String privacyPolicyText = "";
    private AMSColorItem secondaryColorObject;
    private AMSColorItem secondaryTextColorObject;
    /**
     * Starts true, so the cancel button shows by default.
     */
    private boolean showCancelButton = true;
    /**
     * Starts as CIRCLE, so icons are circular unless another shape is set.
     */
    private AMSViewUtils.SocialLoginIconType socialIconShape = AMSViewUtils.SocialLoginIconType.CIRCLE;
    /** True stacks the social login buttons one under the other. */
    private boolean stackStatus;
    private String termsAndConditionsText = "";
    private AMSColorItem textColorObject;
    /** Size of the welcome text in sp, as a number string; empty keeps the default. */
    private String textFontSize = "";
    private String tncFullText = "";
    private String welcomeText = "";
    /**
     * The three error strings start empty until the app sets them.
     */
    private String emptyEmailErrorString = "";
    private String invalidEmailErrorString = "";
    private String emptyPasswordErrorString = "";
    /** Font family name of the welcome text; the app sets it only for the old theme. */
    private String textFontStyle = "";

    /**
     * May be null; when set, it is used instead of backgroundImage.
     */
    public Bitmap getBackgroundBitmap() {
        return backgroundBitmap;
    }

    /**
     * Stores the given Bitmap reference as is, and null is accepted.
     */
    public void setBackgroundBitmap(Bitmap backgroundBitmap) {
        this.backgroundBitmap = backgroundBitmap;
    }

    /**
     * Starts empty.
     */
    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getAndText() {
        return andText;
    }

    public void setAndText(String andText) {
        this.andText = andText;
    }

    public String getAppLogoImage() {
        return appLogoImage;
    }

    public void setAppLogoImage(String appLogoImage) {
        this.appLogoImage = appLogoImage;
    }

    /**
     * Null until setButtonColorObject is called.
     */
    public AMSColorModel getButtonColorObject() {
        return buttonColorObject;
    }

    public void setButtonColorObject(AMSColorModel buttonColorObject) {
        this.buttonColorObject = buttonColorObject;
    }

    /**
     * Null until set.
     */
    public AMSColorItem getButtonTextColorObject() {
        return buttonTextColorObject;
    }

    public void setButtonTextColorObject(AMSColorItem buttonTextColorObject) {
        this.buttonTextColorObject = buttonTextColorObject;
    }

    public String getContinueButtonText() {
        return continueButtonText;
    }

    public void setContinueButtonText(String continueButtonText) {
        this.continueButtonText = continueButtonText;
    }

    public String getEmailHint() {
        return emailHint;
    }

    public void setEmailHint(String emailHint) {
        this.emailHint = emailHint;
    }

    /**
     * False unless setOTPEnabled(true) was called.
     */
    public boolean isOTPEnabled() {
        return OTPEnabled;
    }

    public void setOTPEnabled(boolean OTPEnabled) {
        this.OTPEnabled = OTPEnabled;
    }

    public String getForgotPasswordString() {
        return forgotPasswordString;
    }

    public void setForgotPasswordString(String forgotPasswordString) {
        this.forgotPasswordString = forgotPasswordString;
    }

    public boolean isFacebookLoginEnabled() {
        return facebookLoginEnabled;
    }

    public void setFacebookLoginEnabled(boolean facebookLoginEnabled) {
        this.facebookLoginEnabled = facebookLoginEnabled;
    }

    /**
     * False by default.
     */
    public boolean isGoogleLoginEnabled() {
        return googleLoginEnabled;
    }

    public void setGoogleLoginEnabled(boolean googleLoginEnabled) {
        this.googleLoginEnabled = googleLoginEnabled;
    }

    /**
     * True by default.
     */
    public boolean isShowEmailGroup() {
        return showEmailGroup;
    }

    public void setShowEmailGroup(boolean showEmailGroup) {
        this.showEmailGroup = showEmailGroup;
    }

    public boolean isShowOrGroup() {
        return showOrGroup;
    }

    public void setShowOrGroup(boolean showOrGroup) {
        this.showOrGroup = showOrGroup;
    }

    public boolean isShowSocialIcon() {
        return showSocialIcon;
    }

    public void setShowSocialIcon(boolean showSocialIcon) {
        this.showSocialIcon = showSocialIcon;
    }

    /**
     * True by default.
     */
    public boolean isOldTheme() {
        return oldTheme;
    }

    public void setOldTheme(boolean oldTheme) {
        this.oldTheme = oldTheme;
    }

    public boolean isTncEnabled() {
        return tncEnabled;
    }

    public void setTncEnabled(boolean tncEnabled) {
        this.tncEnabled = tncEnabled;
    }

    /**
     * CENTER unless changed.
     */
    public AMSViewUtils.LoginLayoutPosition getLayoutPosition() {
        return layoutPosition;
    }

    public void setLayoutPosition(AMSViewUtils.LoginLayoutPosition layoutPosition) {
        this.layoutPosition = layoutPosition;
    }

    public String getNewPasswordHint() {
        return newPasswordHint;
    }

    public void setNewPasswordHint(String newPasswordHint) {
        this.newPasswordHint = newPasswordHint;
    }

    /**
     * Null until set.
     */
    public AMSColorItem getOpacityColorObject() {
        return opacityColorObject;
    }

    public void setOpacityColorObject(AMSColorItem opacityColorObject) {
        this.opacityColorObject = opacityColorObject;
    }

    public String getPasswordHint() {
        return passwordHint;
    }

    public void setPasswordHint(String passwordHint) {
        this.passwordHint = passwordHint;
    }

    /**
     * Null until set, as are the other AMSColorItem getters.
     */
    public AMSColorItem getPrimaryColorObject() {
        return primaryColorObject;
    }

    public void setPrimaryColorObject(AMSColorItem primaryColorObject) {
        this.primaryColorObject = primaryColorObject;
    }

    public AMSColorItem getPrimaryTextColorObject() {
        return primaryTextColorObject;
    }

    public void setPrimaryTextColorObject(AMSColorItem primaryTextColorObject) {
        this.primaryTextColorObject = primaryTextColorObject;
    }

    public String getPrivacyPolicyText() {
        return privacyPolicyText;
    }

    public void setPrivacyPolicyText(String privacyPolicyText) {
        this.privacyPolicyText = privacyPolicyText;
    }

    public AMSColorItem getSecondaryColorObject() {
        return secondaryColorObject;
    }

    public void setSecondaryColorObject(AMSColorItem secondaryColorObject) {
        this.secondaryColorObject = secondaryColorObject;
    }

    public AMSColorItem getSecondaryTextColorObject() {
        return secondaryTextColorObject;
    }

    public void setSecondaryTextColorObject(AMSColorItem secondaryTextColorObject) {
        this.secondaryTextColorObject = secondaryTextColorObject;
    }

    /**
     * True by default.
     */
    public boolean isShowCancelButton() {
        return showCancelButton;
    }

    public void setShowCancelButton(boolean showCancelButton) {
        this.showCancelButton = showCancelButton;
    }

    /**
     * CIRCLE unless changed.
     */
    public AMSViewUtils.SocialLoginIconType getSocialIconShape() {
        return socialIconShape;
    }

    public void setSocialIconShape(AMSViewUtils.SocialLoginIconType socialIconShape) {
        this.socialIconShape = socialIconShape;
    }

    public boolean isStackStatus() {
        return stackStatus;
    }

    public void setStackStatus(boolean stackStatus) {
        this.stackStatus = stackStatus;
    }

    public String getTermsAndConditionsText() {
        return termsAndConditionsText;
    }

    public void setTermsAndConditionsText(String termsAndConditionsText) {
        this.termsAndConditionsText = termsAndConditionsText;
    }

    public AMSColorItem getTextColorObject() {
        return textColorObject;
    }

    public void setTextColorObject(AMSColorItem textColorObject) {
        this.textColorObject = textColorObject;
    }

    /**
     * Returns the string exactly as set; it is not parsed here.
     */
    public String getTextFontSize() {
        return textFontSize;
    }

    public void setTextFontSize(String textFontSize) {
        this.textFontSize = textFontSize;
    }

    public String getTncFullText() {
        return tncFullText;
    }

    public void setTncFullText(String tncFullText) {
        this.tncFullText = tncFullText;
    }

    public String getWelcomeText() {
        return welcomeText;
    }

    public void setWelcomeText(String welcomeText) {
        this.welcomeText = welcomeText;
    }

    public String getEmptyEmailErrorString() {
        return emptyEmailErrorString;
    }

    public void setEmptyEmailErrorString(String emptyEmailErrorString) {
        this.emptyEmailErrorString = emptyEmailErrorString;
    }

    public String getInvalidEmailErrorString() {
        return invalidEmailErrorString;
    }

    public void setInvalidEmailErrorString(String invalidEmailErrorString) {
        this.invalidEmailErrorString = invalidEmailErrorString;
    }

    public String getEmptyPasswordErrorString() {
        return emptyPasswordErrorString;
    }

    public void setEmptyPasswordErrorString(String emptyPasswordErrorString) {
        this.emptyPasswordErrorString = emptyPasswordErrorString;
    }

    /**
     * Empty unless the app set it.
     */
    public String getTextFontStyle() {
        return textFontStyle;
    }

    public void setTextFontStyle(String textFontStyle) {
        this.textFontStyle = textFontStyle;
    }
}
