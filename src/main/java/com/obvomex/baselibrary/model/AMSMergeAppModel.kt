package com.obvomex.baselibrary.model

/**
 * One store of the multisite list ("merge apps"): its name, the client credentials that become
 * the app's when it is chosen, its country (for the flag) and whether it is the checked one.
 */
data class AMSMergeAppModel(
    var appName: String = "",
    var clientId: String = "",
    var clientSecret: String = "",
    var countryIso: String? = null,
    var isParent: Boolean = false,
    var isSelected: Boolean = false
)
