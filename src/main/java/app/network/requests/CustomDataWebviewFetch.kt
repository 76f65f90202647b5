/*
 * Fetches custom web view data for a slug; unlike its siblings it sends no token.
 */
package app.network.requests

class CustomDataWebviewFetch ( private val repository: PageRepository, private  val slug : String) {
      suspend operator fun invoke() = repository.api.getCustomDataWebview(slug, repository.createQueryMap())
}
