package com.obvomex.baselibrary.myapp

/**
 * One app of the admin's "my apps" list: its [appId], [appName], the [technology] it is built on
 * (e.g. "WordPress") and the URL of its [appLogo].
 */
data class AMSMyAppModel(
    val appId: String = "",
    val appName: String = "",
    val technology: String = "",
    val appLogo: String? = null
)
