package com.obvomex.baselibrary.model;

/**
 * Settings of an AMSWebView: whether pull-to-refresh is on, and the home-header flag ("1" shows
 * the page's own header, "0" hides it).
 */
public class AMSWebViewModel {
    private boolean swipeRefresh = true;
    /**
     * Defaults until set: pull-to-refresh on and the page's header shown.
     */
    private String homeHeader = "1";

    public boolean getSwipeRefresh() { return swipeRefresh; }
    public void setSwipeRefresh(boolean swipeRefresh) { this.swipeRefresh = swipeRefresh; }
    public String getHomeHeader() { return homeHeader; }
    public void setHomeHeader(String homeHeader) { this.homeHeader = homeHeader; }
}
