/*
 * Bridges many Android, billing, data-transport, image and network callback interfaces to a single
 * object: `target` holds the real receiver and `kind` picks the branch in the methods that serve
 * several uses (execute and onRefresh). Every method casts `target` to the type it needs before
 * forwarding, so a mismatched target and kind fails with a ClassCastException when the callback
 * fires, not at construction. The largest path is apply, which sends a gzip-compressed JSON POST.
 * It maps connection and encoding failures to 500 or 400, returns redirects with their Location
 * instead of following them, and parses a 200 body for the next wait time. No state is kept
 * between calls beyond the two constructor fields.
 */
package app.transport.cct

import android.content.ClipData
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.fragment.app.FragmentResultListener
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.callbacks.ContextRescheduler
import app.fenteto.android.BaseApplication
import app.fenteto.android.interfaces.PurchaseCallback
import coil.request.ImageRequest
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.obvomex.baselibrary.custompages.AMSCustomCategoryListView
import com.obvomex.baselibrary.custompages.AMSCustomPageListView
import com.obvomex.baselibrary.custompages.AMSCustomPageView
import com.obvomex.baselibrary.custompages.AMSPageDetailView
import com.obvomex.baselibrary.custompost.AMSPostListComposeView
import com.obvomex.baselibrary.custompost.AMSPostListView
import com.obvomex.baselibrary.custompost.AMSProductListComposeView
import com.obvomex.baselibrary.product.AMSProductDetailsComposeView
import com.obvomex.baselibrary.webview.AMSSimpleWebView
import com.google.android.datatransport.cct.internal.LogResponse
import com.google.android.datatransport.runtime.logging.Logging
import com.google.android.datatransport.runtime.retries.Function
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.encoders.EncodingException
import io.sentry.android.core.SentryLogcatAdapter
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.CountDownLatch
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import okhttp3.EventListener
import transport.BackendResponse
import transport.HttpBackend
import transport.StringCallback

// One object serves many callback interfaces; `kind` selects which target behaviour runs.
// (The library lambdas it once also stood for whose state is private to Material, Sentry,
// Crashlytics and Compose are left to those libraries: touch-exploration, drag-handle, scope,
// deferred-component and codepoint callbacks.)
class MultiplexedAdapter(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : FragmentResultListener,
    InputConnectionCompat.OnCommitContentListener,
    SwipeRefreshLayout.OnRefreshListener,
    coil.EventListener.Factory,
    SynchronizationGuard.CriticalSection<Any?>,
    PurchasesUpdatedListener,
    Continuation<Any?, Any?>,
    Function<Any?, BackendResponse, IOException>,
    SupportSQLiteOpenHelper.Factory, EventListener.Factory {

    // Posts the gzip-encoded payload and reads the backend's answer.
    override fun apply(input: Any?): BackendResponse {
        // Both casts throw ClassCastException unless target is the HTTP backend and input is the
        // request object, so apply is only usable for that pairing.
        val backend = target as HttpBackend
        val request = input as StringCallback
        val url = request.url

        // Log.isLoggable gates the message at level 4 (INFO), so the URL is only formatted when
        // this tag is enabled.
        val apiLogTag = "TRuntime.".plus("CctTransportBackend")
        if (Log.isLoggable(apiLogTag, 4)) {
            Log.i(apiLogTag, String.format("Making request to: %s", url))
        }

        // openConnection does not connect yet; every property below must be set before
        // outputStream is first read, because that read opens the connection.
        val connection = request.url.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30 seconds, while the read timeout comes from the
        // backend.
        connection.connectTimeout = 30000
        connection.readTimeout = backend.readTimeout
        connection.doOutput = true
        // Redirects are not followed here; a 301, 302 or 307 is handed back with its Location so
        // the caller can decide whether to retry against it.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", "datatransport/3.1.8 android/")
        // Content-Encoding declares a gzip body, which must match the GZIPOutputStream used below;
        // Accept-Encoding lets the server answer compressed, which the read path handles.
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        // The API key header is sent only when the request carries a key; a null key leaves the
        // header out.
        if (request.apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", request.apiKey)
        }

        try {
            val outputStream = connection.outputStream
            // The nested use blocks close innermost first, so closing the GZIPOutputStream
            // finishes the compressed stream before the connection's output stream is closed.
            outputStream.use { stream ->
                GZIPOutputStream(stream).use { gzip ->
                    backend.dataEncoder.encode(request.payload, BufferedWriter(OutputStreamWriter(gzip)))
                }
            }
        } catch (e: UnknownHostException) {
            // Unknown host and refused connection both become status 500 with no redirect URL and
            // zero wait.
            Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return BackendResponse(500, null, 0L)
        } catch (e: ConnectException) {
            Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return BackendResponse(500, null, 0L)
        } catch (e: EncodingException) {
            // Catch order matters: UnknownHostException and ConnectException are IOExceptions, so
            // they must come before the general IOException branch or they would be reported as
            // 400.
            Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return BackendResponse(400, null, 0L)
        } catch (e: IOException) {
            Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return BackendResponse(400, null, 0L)
        }

        // Reading responseCode waits for the server's answer; it sits outside the try above, so an
        // IOException here propagates to the caller rather than becoming a 400 or 500 response.
        val code = connection.responseCode
        val statusTag = "TRuntime.".plus("CctTransportBackend")
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", code))
        }

        Logging.d("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
        Logging.d("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"))

        // Example: a 301 reply yields BackendResponse(301, the URL from its Location header, 0),
        // and no body is read.
        if (code == 302 || code == 301 || code == 307) {
            val location = connection.getHeaderField("Location")
            return BackendResponse(code, URL(location), 0L)
        }

        // Any other non-200 status, including other 2xx codes such as 204, returns only the code,
        // with no URL and zero wait.
        if (code != 200) {
            return BackendResponse(code, null, 0L)
        }

        val inputStream = connection.inputStream
        inputStream.use { stream ->
            val wrapped = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                GZIPInputStream(stream)
            } else {
                stream
            }
            wrapped.use { response ->
                val reader = BufferedReader(InputStreamReader(response))
                // The parsed nextRequestWaitMillis becomes the third field, e.g. a body giving
                // 5000 yields BackendResponse(200, null, 5000).
                val parsed = LogResponse.fromJson(reader)
                return BackendResponse(code, null, parsed.nextRequestWaitMillis)
            }
        }
    }

    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        // WorkManager's database helper: the given name and callback, no backup directory and
        // recovery allowed to drop data.
        val builder = SupportSQLiteOpenHelper.Configuration.builder(target as android.content.Context)
        // Only the name and callback are copied from the incoming configuration, so any other
        // settings it carries are dropped in favour of these fixed options.
        builder.name(configuration.name).callback(configuration.callback).noBackupDirectory(true).allowDataLossOnRecovery(true)
        return FrameworkSQLiteOpenHelperFactory().create(builder.build())
    }

    /**
     * Both factory methods ignore their argument and return the same target listener, so one
     * instance observes every image request or network call.
     */
    override fun create(request: ImageRequest): coil.EventListener {
        return target as coil.EventListener
    }

    override fun create(call: okhttp3.Call): EventListener {
        return target as EventListener
    }

    /**
     * Only kind picks the branch; any value other than 2, 3 or 4 takes the rescheduling path,
     * where a target of another type fails at the cast.
     */
    override fun execute(): Any? {
        when (kind) {
            2 -> {
                (target as ClientHealthMetricsStore).resetClientMetrics()
                // resetClientMetrics yields nothing, so this critical section returns null.
                return null
            }
            3 -> return (target as ClientHealthMetricsStore).loadClientMetrics()
            4 -> return (target as EventStore).cleanUp()
            else -> {
                val callback = target as ContextRescheduler
                // Every active context loaded from the store is passed to the scheduler with the
                // same second argument, 1; an empty list schedules nothing, and null is still
                // returned.
                val requests = callback.store.loadActiveContexts()
                for (request in requests) {
                    callback.scheduler.schedule(request, 1)
                }
                return null
            }
        }
    }

    override fun onCommitContent(
        inputContentInfo: InputContentInfoCompat,
        flags: Int,
        opts: Bundle?
    ): Boolean {
        // The committed content goes to the view's receive-content handling; true when the view
        // consumed all of it. A read-permission grant is requested first when the IME asks for it.
        if ((flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            // If the grant fails, nothing is inserted and false tells the IME the content was not
            // accepted.
            try {
                inputContentInfo.requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
        }
        // The clip holds a single item made from the content URI and labelled with the IME's
        // description; the link URI and opts travel with it as extra information.
        val clip = ClipData(inputContentInfo.description, ClipData.Item(inputContentInfo.contentUri))
        val payload = ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD)
            .setLinkUri(inputContentInfo.linkUri).setExtras(opts).build()
        return ViewCompat.performReceiveContent(target as View, payload) == null
    }

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        // The target must be a two-argument Kotlin function; requestKey and result are passed
        // through unchanged and its return value is discarded.
        @Suppress("UNCHECKED_CAST")
        (target as Function2<Any, Any, Any>).invoke(requestKey, result)
    }

    override fun onRefresh() {
        // Kinds 11 to 18 each pass target to a static method of the matching view class; every
        // other kind treats target as an AMSSimpleWebView and calls its onSwipeRefresh.
        when (kind) {
            11 -> AMSCustomCategoryListView.b(target as AMSCustomCategoryListView)
            12 -> AMSCustomPageListView.b(target as AMSCustomPageListView)
            13 -> AMSCustomPageView.c(target as AMSCustomPageView)
            14 -> AMSPageDetailView.e(target as AMSPageDetailView)
            15 -> AMSPostListComposeView.a(target as AMSPostListComposeView)
            16 -> AMSPostListView.c(target as AMSPostListView)
            17 -> AMSProductListComposeView.a(target as AMSProductListComposeView)
            18 -> AMSProductDetailsComposeView.j(target as AMSProductDetailsComposeView)
            else -> (target as AMSSimpleWebView).onSwipeRefresh()
        }
    }

    override fun then(task: Task<Any?>): Any? {
        // Target is a CountDownLatch released once the task completes, whatever its outcome.
        (target as CountDownLatch).countDown()
        // The continuation always returns null, so the chained task carries no value.
        return null
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        // weakApplicationRef is read afresh in each branch; when the reference or the object it
        // holds is null, the callback notifications are skipped.
        val application = target as BaseApplication
        // Value 0 with a null list does nothing; 1, 3 and any other value only notify the
        // callback, and only the fallback branch also logs the debug message.
        when (result.responseCode) {
            0 -> {
                if (purchases != null) {
                    // For code 0, each purchase is reported to the callback before it is
                    // acknowledged, so the callback also sees purchases that were already
                    // acknowledged.
                    for (purchase in purchases) {
                        val weakRef = application.weakApplicationRef
                        val callback = weakRef?.get() as PurchaseCallback?
                        callback?.onPurchased(purchase)
                        // Acknowledge purchases that are not acknowledged yet
                        if (!purchase.isAcknowledged) {
                            val token = purchase.purchaseToken
                            // An empty token throws out of onPurchasesUpdated, so later purchases in
                            // the list are neither passed to the callback nor acknowledged.
                            if (token.isEmpty()) {
                                throw IllegalArgumentException("Purchase token must be set")
                            }
                            val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build()
                            // billingClient is read from the application for each purchase, so
                            // every acknowledgement goes through whichever client the application
                            // holds at that moment.
                            val billingClient = application.billingClient
                            // The outcome is not acted on. The client reports a disconnected
                            // service, a bad token or a timeout to this listener itself, so one
                            // failed acknowledgement does not stop the remaining purchases.
                            val notify = AcknowledgePurchaseResponseListener { }
                            billingClient.acknowledgePurchase(params, notify)
                        }
                    }
                }
            }
            3 -> {
                val weakRef = application.weakApplicationRef
                val callback = weakRef?.get() as PurchaseCallback?
                callback?.onBillingUnavailable()
            }
            1 -> {
                val weakRef = application.weakApplicationRef
                val callback = weakRef?.get() as PurchaseCallback?
                callback?.onPurchaseFailed()
            }
            else -> {
                val weakRef = application.weakApplicationRef
                val callback = weakRef?.get() as PurchaseCallback?
                callback?.onPurchaseFailed()
                // Example: a debug message "Service timeout" is logged at error level as "Error:
                // Service timeout" under the PurchasesUpdatedListener tag.
                val message = "Error: " + result.debugMessage
                SentryLogcatAdapter.e("PurchasesUpdatedListener", message)
            }
        }
    }
}
