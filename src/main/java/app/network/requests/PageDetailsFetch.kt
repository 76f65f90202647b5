/*
 * Requests one page's details, sending the page id both as include[] and as page_id.
 */
package app.network.requests

import java.util.LinkedHashMap

class PageDetailsFetch ( private val repository: PageRepository, private val token : String, private val pageId:String, private val pageTitle:String) {
/**
 * LinkedHashMap keeps the fields in insertion order.
 */
suspend operator fun invoke() =repository.api.getPageDetails(token,repository.createQueryMap(), LinkedHashMap<String,String>().apply {
    this["include[]"] = pageId
  this["page_id"]=  pageId
    // An empty title is left out rather than sent blank.
    if (pageTitle.isNotEmpty()) this["page_title"]= pageTitle
})
}
