package app.support

import com.google.firebase.messaging.FirebaseMessaging
import io.sentry.android.core.SentryLogcatAdapter
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * A block run on a background dispatcher; [kind] selects the work. BaseActivity.checkLoginAndNavigate
 * starts kind 2 whenever it leaves the store for the admin login, whatever the offline setting:
 * the push token is dropped so the store's "<package>-android" topic subscription ends with it (the
 * next store's splash subscribes again if its push setting is on). Kinds without work do nothing.
 */
class BackgroundJob(
    private val kind: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Any kind other than 2 does nothing.
        when (kind) {
            2 -> try {
                // The Task that deleteToken returns is not awaited, so the catch only sees
                // exceptions thrown by getInstance or deleteToken itself.
                FirebaseMessaging.getInstance().deleteToken()
            } catch (e: Exception) {
                // Without an initialised Firebase app there is no token to drop.
                SentryLogcatAdapter.e("BackgroundJob", "deleteToken failed", e)
            }
        }
    }
}
