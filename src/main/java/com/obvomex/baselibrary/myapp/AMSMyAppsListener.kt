package com.obvomex.baselibrary.myapp

/** What the "my apps" list reports to its host. */
interface AMSMyAppsListener {
    /** An app was tapped: the host opens it. */
    fun onAppClicked(app: AMSMyAppModel)
}
