package com.obvomex.baselibrary.custompages

import android.widget.ImageView
import android.widget.LinearLayout
import com.obvomex.baselibrary.custompages.AMSCustomPagesValue.CustomPagesType
import com.obvomex.baselibrary.custompost.AMSPostListValue

/**
 * Receives the user actions of a page or post detail view (AMSCustomPageView, AMSPageDetailView,
 * AMSCustomPageListView). A listener that is also an AMSTitleBarListener gets the title bar's
 * buttons.
 */
interface AMSCustomPageListener {
    /** A related post was tapped. */
    fun onItemPostClick(positionItem: AMSPostListValue)

    /** A page entry was tapped. */
    fun onItemClick(positionItem: AMSPageListValue)

    /** A link inside the content was tapped. */
    fun onWebviewRedirection(url: String)

    /** A category ([isTag] false) or tag chip was tapped. */
    fun onCatTagItemClick(itemId: String, name: String, isTag: Boolean) {}

    /** The image block was tapped. */
    fun onImageButtonClick(url: String)

    /**
     * Typed List<*>, so an implementer casts the items itself.
     */
    fun onGalleyItemClick(imageList: List<*>, selectedIndex: Int, imageView: ImageView)

    /** An ad slot after a block of type [position] is ready to be filled. */
    fun onLoadAdsView(moduleName: String, itemId: String, position: CustomPagesType, adView: LinearLayout)
    /**
     * Called by the retry of the timeout message, after the view has switched back to
     * placeholders, and by the pull-to-refresh of AMSCustomPageListView.
     */
    fun onRefreshButtonClick()
    fun onLoginClicked()
    /**
     * AMSCustomPageView reorders its post adapter's arguments, which put the status first, into
     * (id, status).
     */
    fun onBookmarkClicked(id: String, isAdded: Boolean, isSuccess: (Boolean) -> Unit)

    /** Pull-to-refresh: send queued bookmark changes, then reload. */
    fun syncBookmarks()
}
