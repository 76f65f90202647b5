/*
 * Fetches post details, sending the caller's filter map with the token and common query map.
 */
package app.network.requests

import java.util.HashMap

class PostDetailsFetch(private val repository: PageRepository, private val token : String,private val queryParams :HashMap<String,String>) {
       suspend operator fun invoke() = repository.api.getPostDetails(token,repository.createQueryMap(),queryParams)
}
