package transport

import java.net.URL

/** One CCT upload request (datatransport keeps its own request class private). */
class StringCallback(
    @JvmField val url: URL,
    @JvmField val payload: Any,
    @JvmField val apiKey: String?
)
