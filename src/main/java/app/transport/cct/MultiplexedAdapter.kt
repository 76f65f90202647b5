package app.transport.cct

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.compose.foundation.text2.SecureTextFieldController
import androidx.compose.foundation.text2.input.CodepointTransformation
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityManagerCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.fragment.app.FragmentKt
import androidx.fragment.app.FragmentResultListener
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.work.impl.WorkDatabase
import app.callbacks.ContextRescheduler
import app.fenteto.android.BaseApplication
import app.fenteto.android.interfaces.PurchaseCallback
import coil.ImageLoader
import coil.request.ImageRequest
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.a_2
import com.android.billingclient.api.l_2
import com.android.billingclient.api.m
import com.android.billingclient.api.r_2
import com.android.billingclient.api.s_2
import com.obvomex.baselibrary.custompages.AMSCustomCategoryListView
import com.obvomex.baselibrary.custompages.AMSCustomPageListView
import com.obvomex.baselibrary.custompages.AMSCustomPageView
import com.obvomex.baselibrary.custompages.AMSPageDetailView
import com.obvomex.baselibrary.custompost.AMSPostListComposeView
import com.obvomex.baselibrary.custompost.AMSPostListView
import com.obvomex.baselibrary.custompost.AMSProductListComposeView
import com.obvomex.baselibrary.product.AMSProductDetailsComposeView
import com.obvomex.baselibrary.webview.AMSSimpleWebView
import com.google.android.datatransport.runtime.retries.Function
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.internal.play_billing.zzb
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.textfield.DropdownMenuEndIconDelegate
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.encoders.EncodingException
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import io.sentry.IScope
import io.sentry.ITransaction
import io.sentry.ScopeCallback
import io.sentry.android.core.SentryLogcatAdapter
import io.sentry.android.core.internal.gestures.SentryGestureListener
import io.sentry.android.navigation.SentryNavigationListener
import io.sentry.android.replay.capture.BufferCaptureStrategy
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
import logging.ViewModelFactory
import okhttp3.EventListener
import parsing.DialogDismissListener
import transport.BackendResponse
import transport.HttpBackend
import transport.StringCallback
import util.PrefsUtils

// One object serves many callback interfaces; `kind` selects which target behaviour runs.
class MultiplexedAdapter(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : FragmentResultListener,
    InputConnectionCompat.OnCommitContentListener,
    AccessibilityManagerCompat.TouchExplorationStateChangeListener,
    AccessibilityViewCommand,
    ScopeCallback,
    SwipeRefreshLayout.OnRefreshListener,
    coil.EventListener.Factory,
    SynchronizationGuard.CriticalSection<Any?>,
    Deferred.DeferredHandler<Any>,
    CodepointTransformation,
    PurchasesUpdatedListener,
    Continuation<Any?, Any?>,
    Function<Any?, BackendResponse, IOException>,
    SupportSQLiteOpenHelper.Factory, EventListener.Factory {

    // Posts the gzip-encoded payload and reads the backend's answer.
    override fun apply(input: Any?): BackendResponse {
        val backend = target as HttpBackend
        val request = input as StringCallback
        val url = request.url

        val apiLogTag = "TRuntime.".plus("CctTransportBackend")
        // Level 4 is Log.INFO, so the URL is logged only when this tag is enabled at INFO or
        // lower.
        if (Log.isLoggable(apiLogTag, 4)) {
            Log.i(apiLogTag, String.format("Making request to: %s", url))
        }

        val connection = request.url.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30000 ms (30 s); the read timeout comes from the
        // backend.
        connection.connectTimeout = 30000
        connection.readTimeout = backend.readTimeout
        connection.doOutput = true
        // With following disabled, 301, 302 and 307 reach the check below instead of being
        // followed silently.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", "datatransport/3.1.8 android/")
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        // The API key header is sent only when a key is present.
        if (request.apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", request.apiKey)
        }

        // The specific handlers must come before the IOException one, because UnknownHostException
        // and ConnectException are its subclasses and would otherwise be reported as 400.
        try {
            val outputStream = connection.outputStream
            // The gzip stream closes before the connection stream, so the gzip trailer is written
            // before the body ends; the outer use still closes the stream if encoding throws.
            outputStream.use { stream ->
                GZIPOutputStream(stream).use { gzip ->
                    backend.dataEncoder.encode(request.payload, BufferedWriter(OutputStreamWriter(gzip)))
                }
            }
        } catch (e: UnknownHostException) {
            ViewModelFactory.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return BackendResponse(500, null, 0L)
        } catch (e: ConnectException) {
            ViewModelFactory.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return BackendResponse(500, null, 0L)
        } catch (e: EncodingException) {
            ViewModelFactory.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return BackendResponse(400, null, 0L)
        } catch (e: IOException) {
            ViewModelFactory.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return BackendResponse(400, null, 0L)
        }

        // Failures from here on are not caught and propagate to the caller as IOException, unlike
        // the synthetic 500 and 400 above.
        val code = connection.responseCode
        val statusTag = "TRuntime.".plus("CctTransportBackend")
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", code))
        }

        ViewModelFactory.debug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
        ViewModelFactory.debug("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"))

        // The Location header is returned as a URL; a missing header makes URL(null) throw
        // MalformedURLException, which leaves apply as an IOException.
        if (code == 302 || code == 301 || code == 307) {
            val location = connection.getHeaderField("Location")
            return BackendResponse(code, URL(location), 0L)
        }

        // Other statuses return without reading the body and with a wait of 0.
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
                // Only waitMillis from the parsed body is kept in the response.
                val parsed = DialogDismissListener.parse(reader)
                return BackendResponse(code, null, parsed.waitMillis)
            }
        }
    }

    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        return WorkDatabase.a(target as android.content.Context, configuration)
    }

    override fun create(request: ImageRequest): coil.EventListener {
        return ImageLoader.Builder.a(target as coil.EventListener, request)
    }

    override fun create(call: okhttp3.Call): EventListener {
        return okhttp3.internal.Util.b(target as EventListener, call)
    }

    override fun execute(): Any? {
        // Any kind other than 2, 3 or 4 treats target as a ContextRescheduler, so a kind that does
        // not match target's type fails with ClassCastException at the cast.
        when (kind) {
            2 -> {
                (target as app.callbacks.StoreCleanup).store.clear()
                return null
            }
            3 -> return (target as ClientHealthMetricsStore).k()
            4 -> return (target as EventStore).c()
            else -> {
                val callback = target as ContextRescheduler
                val requests = callback.store.loadContexts()
                // Every stored context is rescheduled with the same value 1; an empty store
                // schedules nothing.
                for (request in requests) {
                    callback.scheduler.schedule(request, 1)
                }
                return null
            }
        }
    }

    override fun handle(provider: Provider<Any>) {
        CrashlyticsNativeComponentDeferredProxy.b(target as CrashlyticsNativeComponentDeferredProxy, provider)
    }

    override fun onCommitContent(
        inputContentInfo: InputContentInfoCompat,
        flags: Int,
        opts: Bundle?
    ): Boolean {
        return InputConnectionCompat.a(target as View, inputContentInfo, flags, opts)
    }

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        FragmentKt.a(target as Function2<Any, Any, Any>, requestKey, result)
    }

    override fun onRefresh() {
        // Kinds 11 to 18 pick a view type; every other kind is treated as an AMSSimpleWebView.
        when (kind) {
            11 -> AMSCustomCategoryListView.b(target as AMSCustomCategoryListView)
            12 -> AMSCustomPageListView.b(target as AMSCustomPageListView)
            13 -> AMSCustomPageView.c(target as AMSCustomPageView)
            14 -> AMSPageDetailView.e(target as AMSPageDetailView)
            15 -> AMSPostListComposeView.a(target as AMSPostListComposeView)
            16 -> AMSPostListView.c(target as AMSPostListView)
            17 -> AMSProductListComposeView.a(target as AMSProductListComposeView)
            18 -> AMSProductDetailsComposeView.j(target as AMSProductDetailsComposeView)
            else -> AMSSimpleWebView.a(target as AMSSimpleWebView)
        }
    }

    override fun onTouchExplorationStateChanged(enabled: Boolean) {
        val textField = target as DropdownMenuEndIconDelegate
        textField.h?.let { editText ->
            if (!PrefsUtils.isEditable(editText)) {
                // In ViewCompat, 2 is IMPORTANT_FOR_ACCESSIBILITY_NO and 1 is
                // IMPORTANT_FOR_ACCESSIBILITY_YES, so enabling touch exploration hides d from
                // accessibility, and only while the edit text is not editable.
                val importance = if (enabled) 2 else 1
                ViewCompat.setImportantForAccessibility(textField.d, importance)
            }
        }
    }

    override fun perform(
        view: View,
        arguments: AccessibilityViewCommand.CommandArguments?
    ): Boolean {
        val widget = target as BottomSheetDragHandleView
        // Returning false reports the command as not performed and leaves the sheet state
        // untouched.
        if (!widget.m) {
            return false
        }
        val behavior = widget.c
        val isExpanded = behavior.i
        // 3 = expanded, 4 = collapsed, 6 = half expanded
        val targetState = when (behavior.V) {
            // From collapsed the sheet goes to expanded when i is true, else half expanded; from
            // expanded it collapses when i is true, else half expanded.
            BottomSheetBehavior.STATE_COLLAPSED -> if (isExpanded) 3 else 6
            BottomSheetBehavior.STATE_EXPANDED -> if (isExpanded) 4 else 6
            else -> if (widget.n) 3 else 4
        }
        behavior.s(targetState)
        return true
    }

    override fun run(scope: IScope) {
        // Kinds 26 to 28 pick a handler; every other kind is treated as a BufferCaptureStrategy.
        when (kind) {
            26 -> SentryGestureListener.c(target as SentryGestureListener, scope)
            27 -> SentryNavigationListener.b(target as SentryNavigationListener, scope)
            28 -> SentryNavigationListener.d(target as ITransaction, scope)
            else -> BufferCaptureStrategy.d(target as BufferCaptureStrategy, scope)
        }
    }

    override fun then(task: Task<Any?>): Any? {
        // Only kind 22 uses SessionReportingCoordinator; every other kind expects target to be a
        // CountDownLatch.
        return when (kind) {
            22 -> SessionReportingCoordinator.b(target as SessionReportingCoordinator, task)
            else -> Utils.c(target as CountDownLatch, task)
        }
    }

    override fun transform(originalCp: Int, newCp: Int): Int {
        return SecureTextFieldController.a(target as SecureTextFieldController, originalCp, newCp)
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        val log = BaseApplication.flags
        val application = target as BaseApplication
        // Value 0 with a null list does nothing; 1, 3 and any other value only notify the
        // callback, and only the fallback branch also logs result.b.
        when (result.a) {
            0 -> {
                if (purchases != null) {
                    for (purchase in purchases) {
                        val weakRef = application.weakApplicationRef
                        // The referent may be missing or cleared, leaving callback null; the
                        // purchase then goes unreported but is still acknowledged. A referent that
                        // is not a PurchaseCallback fails with ClassCastException.
                        val callback = weakRef?.get() as PurchaseCallback?
                        callback?.onPurchased(purchase)
                        // Acknowledge purchases that are not acknowledged yet
                        if (!purchase.c.optBoolean("acknowledged", true)) {
                            val params = a_2(0)
                            val token = purchase.c()
                            // A null token throws out of onPurchasesUpdated, so later purchases in
                            // the list are neither passed to the callback nor acknowledged.
                            if (token == null) {
                                throw IllegalArgumentException("Purchase token must be set")
                            }
                            params.b = token
                            val billingClient = application.getBillingClient()
                            val notify = com.google.firebase.messaging.b_2(2)
                            // Each failed precondition reports through j and notify, then uses
                            // continue rather than return, so one failed acknowledgement does not
                            // stop the remaining purchases.
                            if (!billingClient.a()) {
                                val error = s_2.j
                                billingClient.j(r_2.a(2, 3, error))
                                notify.a(error)
                                continue
                            }
                            // params.b was just set from a non-null token, so only an empty string
                            // reaches this branch.
                            if (TextUtils.isEmpty(params.b)) {
                                zzb.zzk("BillingClient", "Please provide a valid purchase token.")
                                val error = s_2.g
                                billingClient.j(r_2.a(26, 3, error))
                                notify.a(error)
                                continue
                            }
                            if (!billingClient.l) {
                                val error = s_2.b
                                billingClient.j(r_2.a(27, 3, error))
                                notify.a(error)
                                continue
                            }
                            // The acknowledgement waits up to 30000 ms; a null result from i
                            // counts as a failure and is reported with the result of h().
                            if (billingClient.i(
                                    m(billingClient, params, notify, 3),
                                    30000L,
                                    l_2(3, billingClient, notify),
                                    billingClient.f()
                                ) == null
                            ) {
                                val error = billingClient.h()
                                billingClient.j(r_2.a(25, 3, error))
                                notify.a(error)
                            }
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
                val message = "Error: " + result.b
                SentryLogcatAdapter.e("PurchasesUpdatedListener", message)
            }
        }
    }
}
