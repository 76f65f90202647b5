package com.obvomex.baselibrary.login

/**
 * What the login view reports to its host. The view validates the form first, so the email and
 * password passed here are never empty.
 */
interface AMSLoginListener {
    /** The cancel button was pressed. */
    fun closeLoginScreen()

    /** OTP login: the email was entered, the host asks the server to send a code to it. */
    fun onEmailEntered(email: String)

    /** The email typed so far (possibly empty) is handed on to the forgot-password screen. */
    fun openForgotPasswordScreen(email: String)

    /**
     * email is a trimmed, valid address. password is untrimmed and not empty.
     */
    fun loginExistingUser(email: String, password: String)

    fun verifyOTP(email: String, otp: String)

    /**
     * email is the locked email field, holding the address that was validated when the code was
     * requested.
     */
    fun resendOTP(email: String)

    /** The terms and conditions link was tapped. */
    fun openTnc()

    fun registerNewUser(email: String, password: String)

    fun performGoogleLogin()
}
