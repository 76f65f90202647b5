package repository

import app.fenteto.android.network.API
import app.fenteto.android.network.Resource
import app.support.ResourceCallWrapper
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Base of every repository: builds the request headers and runs requests as safe calls that end
 * in a [Resource] instead of throwing.
 */
abstract class BaseRepository {

    /**
     * Headers of a store request: the store's client credentials, this device, and, when given,
     * the caller's authorization value (`"Bearer <token>"`, `"<type> <token>"`) and user id.
     */
    fun buildHeaders(token: String = "", userId: String = ""): HashMap<String, String> =
        requestHeaders(token, userId)

    /** [buildHeaders] with the user's token and id; used where the call acts on that user. */
    fun buildAuthHeaders(token: String = "", userId: String = ""): HashMap<String, String> =
        requestHeaders(token, userId)

    /** [buildHeaders] under the name the login and review requests use. */
    fun k(token: String = ""): HashMap<String, String> = buildHeaders(token)

    /** [buildHeaders] under the name the page, post and checkout requests use. */
    fun createQueryMap(token: String = ""): HashMap<String, String> = buildHeaders(token)

    /** [buildHeaders] without a token. */
    fun getHeaders(): HashMap<String, String> = buildHeaders()

    /** Runs [block] as a safe call (see [execute]) with its result typed as the block's. */
    protected suspend fun <T> safeApiCall(block: suspend () -> T): Resource<T> = execute(block)

    companion object {

        /** Names of the method that runs a request object, tried in this order. */
        private val REQUEST_METHODS = listOf("invoke", "execute", "fetch")

        /**
         * Runs [request], an object with a `suspend` `invoke()`, `execute()` or `fetch()`, as a
         * safe call: its result as [Resource.Success], or any failure as [Resource.Failure] (see
         * [ResourceCallWrapper]). The result is typed as the caller reads it.
         */
        @Suppress("UNCHECKED_CAST")
        suspend fun <T> execute(request: Any): Resource<T> =
            ResourceCallWrapper { runRequest(request) } as Resource<T>

        /** Runs [block] as a safe call, as [execute] does for request objects. */
        @Suppress("UNCHECKED_CAST")
        suspend fun <T> execute(block: suspend () -> T): Resource<T> =
            ResourceCallWrapper { block() } as Resource<T>

        /** The same safe call under the name the cached data loader uses. */
        suspend fun <T> runScoped(request: Any): Resource<T> = execute(request)

        // Calls the request's suspend method with this coroutine's continuation. If the method
        // suspends, it returns the suspend marker, which is passed on, and the answer comes later
        // through the continuation.
        private suspend fun runRequest(request: Any): Any? {
            // Looked up by reflection on every call.
            val method = requestMethod(request.javaClass)
            return suspendCoroutineUninterceptedOrReturn { continuation: Continuation<Any?> ->
                try {
                    method.invoke(request, continuation)
                } catch (e: InvocationTargetException) {
                    // Unwrapped so the safe call sees the request's own exception, not the
                    // reflection wrapper.
                    throw e.targetException
                }
            }
        }

        private fun requestMethod(type: Class<*>): Method {
            // From Java, a Kotlin suspend function without parameters is a method taking one
            // Continuation. Only such methods qualify.
            val candidates = type.methods.filter {
                it.parameterTypes.size == 1 &&
                    Continuation::class.java.isAssignableFrom(it.parameterTypes[0])
            }
            // invoke is tried first, then execute, then fetch. The first name found wins.
            for (name in REQUEST_METHODS) {
                candidates.firstOrNull { it.name == name }?.let { return it }
            }
            // Thrown inside the safe call, like any other failure of the request.
            throw IllegalArgumentException(
                "${type.name} has no suspend invoke(), execute() or fetch() to run"
            )
        }

        /** The header map behind [buildHeaders]; empty values are left out. */
        @JvmStatic
        fun requestHeaders(token: String = "", userId: String = ""): HashMap<String, String> {
            val headers = HashMap<String, String>()
            headers["Accept"] = "application/json"
            headers["X-App-Device-Type"] = "Android"
            // A null or blank device id leaves the header out.
            API.UDID?.takeIf { it.isNotBlank() }?.let { headers["X-App-Device-Id"] = it }
            if (API.AMS_CLIENT_ID.isNotBlank()) headers["X-App-Client-Id"] = API.AMS_CLIENT_ID
            if (API.AMS_CLIENT_SECRET.isNotBlank()) headers["X-App-Client-Secret"] = API.AMS_CLIENT_SECRET
            // Sent as given. The caller supplies the scheme, such as "Bearer ".
            if (token.isNotBlank()) headers["Authorization"] = token
            // Blank values leave the header out rather than send it empty.
            if (userId.isNotBlank()) headers["X-App-User-Id"] = userId
            return headers
        }
    }
}
