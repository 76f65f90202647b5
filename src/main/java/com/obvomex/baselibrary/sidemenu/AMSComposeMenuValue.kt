package com.obvomex.baselibrary.sidemenu

import com.obvomex.baselibrary.model.AMSSideMenuItem

/**
 * The two lists of the slider menu: [primaryList] (the store's main menu) shown first and
 * [secondaryList] (a second menu) under it.
 */
class AMSComposeMenuValue {
    var primaryList: ArrayList<AMSSideMenuItem> = ArrayList()
    var secondaryList: ArrayList<AMSSideMenuItem> = ArrayList()
}
