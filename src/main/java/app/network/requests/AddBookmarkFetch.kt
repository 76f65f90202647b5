/*
 * Sends the bookmark request, then marks the ids under post_ids in params as bookmarked (flag 1)
 * in the local database; without that key only the request is made.
 */
package app.network.requests

import java.util.HashMap

class AddBookmarkFetch (private val repository: PostRepository, private val token : String,private val postId:String,private val params : HashMap<String, Any?>) {
  suspend operator fun invoke():ArrayList<Int>{
      // Runs first, so a failed request leaves local flags unchanged.
      val response = repository.api.addBookmark(token,repository.createQueryMap(postId),params)
      // update local data
      val postIds =  params["post_ids"] as ArrayList<Int>?
      postIds?.let {
          // bookmarked changes
          repository.database?.getCommonDao()?.updateBookmark(it,1)
      }
      return response
  }
}
