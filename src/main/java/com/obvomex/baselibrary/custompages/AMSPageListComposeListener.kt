package com.obvomex.baselibrary.custompages

import com.obvomex.baselibrary.titlebar.AMSTitleBar

/**
 * Receives the user actions of a page or category list (AMSPageListComposeView).
 */
interface AMSPageListComposeListener {
    /**
     * Called for a tap anywhere on the entry except the arrow.
     */
    fun onItemClick(positionItem: AMSPageListValue)

    /** The arrow of an entry with children was tapped. */
    fun onArrowClicked(positionItem: AMSPageListValue)
    /**
     * Called on pull-to-refresh and after the retry button of the timeout or error message.
     */
    fun onRefreshButtonClick()
    fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType)
    fun onRightButtonClick(rightButton: AMSTitleBar.RightButtonType)

    /** The retry button of the timeout message was tapped (before onRefreshButtonClick). */
    fun onTimeOutClicked() {}

    /** Loading the paged list failed. */
    fun onErrorReceived() {}

    /** The paged list has loaded. */
    fun onItemLoaded() {}
}
