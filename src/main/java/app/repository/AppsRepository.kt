package app.repository

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.URL

/**
 * Fetches the catalog, a JSON array of apps, from the catalog server. The address is the
 * `catalog_url` setting in the `default_pref` preferences, or the built-in one.
 */
class AppsRepository private constructor() {

    /** The outcome of one fetch: a failed request has isSuccessful false and no data. */
    class CatalogResponse(val isSuccessful: Boolean, val data: String?)

    suspend fun fetchCatalog(context: Context): CatalogResponse = withContext(Dispatchers.IO) {
        val url = context.getSharedPreferences("default_pref", Context.MODE_PRIVATE)
            .getString("catalog_url", null) ?: CATALOG_URL
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = TIMEOUT_MILLIS
            connection.readTimeout = TIMEOUT_MILLIS
            try {
                if (connection.responseCode in 200..299) {
                    CatalogResponse(true, connection.inputStream.bufferedReader().use { it.readText() })
                } else {
                    CatalogResponse(false, null)
                }
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            CatalogResponse(false, null)
        }
    }

    companion object {
        const val CATALOG_URL = "https://apps.example/release/apps.json"
        private const val TIMEOUT_MILLIS = 10000

        @Volatile
        private var instance: AppsRepository? = null

        @JvmStatic
        fun getInstance(): AppsRepository =
            instance ?: synchronized(this) { instance ?: AppsRepository().also { instance = it } }
    }
}
