package com.obvomex.baselibrary.mergeapp

import com.obvomex.baselibrary.model.AMSMergeAppModel

/** What the store chooser reports to its host. */
interface AMSMergeAppListener {
    /** The user confirmed [model] as the store to open. */
    fun onMergeAppSelected(model: AMSMergeAppModel)
}
