package app.fenteto.android.network

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds the Retrofit services. Almost every call passes its full address as `@Url`, so the base
 * URL only serves the few fixed paths; it is the store's v2 base URL, or the configured one when
 * that is not a valid address.
 */
class RemoteDataSource {

    /**
     * Each call builds a new Retrofit that reads BASE_URL_V2 as it is now. Services built earlier
     * keep their old base.
     */
    fun <Api> buildApi(api: Class<Api>): Api {
        return Retrofit.Builder()
            .baseUrl(baseUrl())
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(api)
    }

    private fun baseUrl(): String {
        val candidate = ApiInventory.BASE_URL_V2.trimEnd('/') + "/"
        // A blank or schemeless value fails to parse, so the configured URL is used instead.
        return if (candidate.toHttpUrlOrNull() != null) candidate
        else ApiInventory.configuredBaseUrl() + "/"
    }

    companion object {
        /** One client for all services, so they share its connection pool and threads. */
        private val client: OkHttpClient by lazy {
            OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build()
        }
    }
}
