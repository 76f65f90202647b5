package app.fenteto.android.network.models.pagesData

import app.fenteto.android.network.models.commonModel.Content
import app.fenteto.android.network.models.commonModel.Title

/**
 * A CMS page; parent 0 = top level.
 */
data class PagesDataItem(
    val id: Long? = null,
    val title: Title? = null,
    val status: String? = null,
    val parent: Int? = null,
    val type: String? = null,
    val slug: String? = null,
    val link: String? = null,
    val content: Content? = null
)
