/*
 * Loads app entries from a fetched catalog, caching its raw JSON in shared preferences so a failed
 * fetch falls back to the last saved copy. parseApps maps a JSON array of objects to LogoAppInfo
 * items.
 */
package app.catalog

import android.content.Context
import androidx.core.content.edit
import app.launcher.item.LogoAppInfo
import app.repository.AppsRepository
import org.json.JSONArray
import org.json.JSONObject

object AppListLoader {
    /**
     * A missing required key or non-array text makes the whole result empty, not partial;
     * "is_default" falls back to false.
     */
    fun parseApps(appsJson: String?): List<LogoAppInfo> {
        return try {
            val result = ArrayList<LogoAppInfo>()
            val jsonArray = JSONArray(appsJson)
            for (i in 0 until jsonArray.length()) {
                val appJson: JSONObject = jsonArray.getJSONObject(i)
                result.add(
                    LogoAppInfo(
                        appJson.getString("app_name"),
                        appJson.getString("package_name"),
                        appJson.getString("version"),
                        appJson.optBoolean("is_default", false)
                    )
                )
            }
            result
        } catch (e: Exception) {
            AppListLoader::class.simpleName
            e.toString()
            emptyList()
        }
    }

    suspend fun loadApps(context: Context): List<LogoAppInfo> {
        // Fetched on the IO dispatcher and awaited
        val catalog = AppsRepository.getInstance().fetchCatalog(context)
        // On success the raw data is saved before parsing, so text that fails to parse still
        // replaces the cached copy.
        return if (catalog.isSuccessful) {
            context.getSharedPreferences("default_pref", Context.MODE_PRIVATE).edit {
                putString("apps_list", catalog.data)
            }
            parseApps(catalog.data)
        } else {
            val preloadedAppList = context.getSharedPreferences("default_pref", Context.MODE_PRIVATE)
                .getString("apps_list", "")
            // An absent or empty cache skips parsing and returns an empty list.
            return if (preloadedAppList.isNullOrEmpty()) emptyList() else parseApps(preloadedAppList)
        }

    }
}
