package transport

import java.net.URL

/**
 * The answer to one CCT upload (datatransport keeps its own response class private): the HTTP
 * status, the redirect target for 301/302/307 and how long to wait before the next request.
 */
class BackendResponse(
    @JvmField val code: Int,
    @JvmField val redirectUrl: URL?,
    @JvmField val waitMillis: Long
)
