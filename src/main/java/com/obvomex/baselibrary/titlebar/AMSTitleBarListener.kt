package com.obvomex.baselibrary.titlebar

/**
 * Events of an [AMSTitleBar]. Only the left button must be handled; the right buttons and the
 * search field (CenterType.SEARCH) have empty default handlers.
 */
interface AMSTitleBarListener {
    /**
     * The only handler without a default. It receives the type set by the last setLeftButton call.
     */
    fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType)

    fun onRightButtonClick(rightButton: AMSTitleBar.RightButtonType) {}

    /** The search field was tapped. */
    fun onSearchBarClicked() {}

    /** The search field was cleared with its clear button. */
    fun onSearchClearClicked() {}

    /** The keyboard's search action was pressed; the field's text, trimmed. */
    fun onSearchFinished(searchText: String) {}
}
