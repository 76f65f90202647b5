package com.obvomex.baselibrary.sidemenu

import com.obvomex.baselibrary.model.AMSSideMenuItem

/** What the side menus report to their host. */
interface AMSSideMenuListener {
    /** A menu entry without children was tapped: the host opens what it points to. */
    fun onSideMenuItemClick(item: AMSSideMenuItem)
}
