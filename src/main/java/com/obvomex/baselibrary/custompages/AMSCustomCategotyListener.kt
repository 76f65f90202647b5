package com.obvomex.baselibrary.custompages

import android.widget.ImageView
import android.widget.LinearLayout
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/**
 * Receives the user actions of a category list (AMSCategoryComposeView,
 * AMSCustomCategoryListView), including its title bar buttons.
 */
interface AMSCustomCategotyListener {
    /**
     * Called with the tapped category, whether or not it has children.
     */
    fun onItemClick(positionItem: AMSPageListValue)

    /** The arrow of a category with children was tapped. */
    fun onArrowClick(positionItem: AMSPageListValue)
    fun onLoginClicked()
    fun onBookmarkClicked(id: String, bookmarked: Boolean, isSuccess: (Boolean) -> Unit)
    fun onGalleyItemClick(imageList: List<String>, position: Int, sharedImage: ImageView)
    fun onLoadAdsView(adWrapper: String?, type: String?, pageType: AMSCustomPagesValue.CustomPagesType?, adWrapperNew: LinearLayout?)
    fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType)
    fun onRightButtonClick(rightButton: AMSTitleBar.RightButtonType)
    /**
     * Called on pull-to-refresh of AMSCustomCategoryListView, after its spinner has already
     * stopped.
     */
    fun onRefreshButtonClick()
}
