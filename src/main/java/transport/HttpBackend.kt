package transport

import com.google.firebase.encoders.DataEncoder

/**
 * What MultiplexedAdapter's send step reads from datatransport's CctTransportBackend, whose fields
 * are private: the request encoder and the read timeout in milliseconds.
 */
class HttpBackend(
    @JvmField val dataEncoder: DataEncoder,
    @JvmField val readTimeout: Int
)
