/*
 * Runs a suspending call and turns its outcome into a Resource: the returned value becomes Success
 * and any Throwable becomes Failure. For HTTP errors the error body is parsed into ErrorBody and
 * kept with the status code. Only a socket timeout sets the first Failure argument to true.
 */
package app.support

import android.util.Log
import app.fenteto.android.network.Resource
import app.fenteto.android.network.response.ErrorBody
import com.google.gson.Gson
import io.sentry.android.core.SentryLogcatAdapter
import java.net.SocketTimeoutException
import retrofit2.HttpException

suspend fun ResourceCallWrapper(block: suspend () -> Any?): Resource<*> {
    return try {
        Resource.Success(block())
    } catch (t: Throwable) {
        t.printStackTrace()
        Log.d("Some tag", Log.getStackTraceString(t.cause))
        when (t) {
            is HttpException -> {
                // A null response or error body throws through the !!, and like a body Gson cannot
                // parse, it ends in a Failure with no code and no body.
                try {
                    val errorResponse = Gson().fromJson(
                        t.response()?.errorBody()!!.charStream(),
                        ErrorBody::class.java
                    )
                    Resource.Failure(false, t.code(), errorResponse)
                } catch (e: java.lang.Exception) {
                    SentryLogcatAdapter.e("----->", t.toString())
                    Resource.Failure(false, null, null)
                }
            }

            is SocketTimeoutException -> {
                Resource.Failure(true, null, null)
            }

            else -> {
                SentryLogcatAdapter.e("BaseRepository------>", t.toString())
                Resource.Failure(false, null, null)
            }
        }
    }
}
