package app.fenteto.android.network.models.pagesData

/**
 * A page of the store's CMS pages.
 */
class PagesData : ArrayList<PagesDataItem>()
