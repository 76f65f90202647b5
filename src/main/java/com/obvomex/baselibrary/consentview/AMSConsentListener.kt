package com.obvomex.baselibrary.consentview

/** What the consent form reports to its host. */
interface AMSConsentListener {
    /**
     * Called on each tap of accept. The form does not hide itself.
     */
    fun onConsentAccepted()

    fun onConsentDeclined()
}
