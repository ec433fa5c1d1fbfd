/*
 * Base type for launcher and download entries, whose behaviour is picked by checking the concrete
 * subclass inside each method rather than by overriding. getUrl, getLabel and loadIcon each branch
 * on the same four subclasses and give any other subclass a fixed fallback.
 */
package app.launcher.item

import android.content.Context
import android.widget.ImageView
import app.catalog.AppCatalog
import com.galvilia.galvilia.GalviLiaApp
import com.galvilia.galvilia.R

abstract class LauncherItem(
    @JvmField val name: String,
    @JvmField val packageName: String,
    @JvmField val pinned: Boolean,
    ) {

    /**
     * DrawableAppInfo has no download address; any subclass outside the four listed gets one fixed
     * address.
     */
    fun getUrl(): String? = when (this) {
        is DownloadableAppInfo -> apkUrl

        is DrawableAppInfo -> null

        is LogoAppInfo -> apkUrl

        is VersionedAppInfo -> apkUrl

        else -> "https://downloads.example/release/fiscal-verify.apk"
    }

    /**
     * Catalog settings entries get localized names by == comparison, and AppCatalog.Verify is not
     * among them. Version text has every 'v' removed and one re-added, so "v1.2" shows as "v1.2".
     * LogoAppInfo ignores the versionName argument, while VersionedAppInfo prefers it over its
     * own.
     */
    fun getLabel(context: Context, versionName: String?) = when (this) {
        is DownloadableAppInfo -> when {
            this == AppCatalog.Settings -> context.getString(R.string.settings_name_main)
            this == AppCatalog.NFC -> context.getString(R.string.settings_name_nfc)
            this == AppCatalog.Cellular -> context.getString(R.string.settings_name_cellular)
            this == AppCatalog.Language -> context.getString(R.string.settings_name_location)
            this == AppCatalog.Time -> context.getString(R.string.settings_name_time)
            this == AppCatalog.Sim -> context.getString(R.string.settings_name_sim)
            else -> versionName?.let { "$name\nv${versionName.replace("v", "")}" } ?: name
        }

        is DrawableAppInfo -> versionName?.let { "$name\nv${versionName.replace("v", "")}" } ?: name

        is LogoAppInfo -> "$name\nv${this.versionName.replace("v", "")}"

        is VersionedAppInfo -> "$name\nv${
            versionName?.replace(
                "v",
                ""
            ) ?: this.versionName.replace("v", "")
        }"

        else -> context.getString(R.string.info)
    }

    /**
     * LogoAppInfo loads logoUrl through the application's imageLoader, so
     * context.applicationContext must be a GalviLiaApp or the cast throws.
     */
    fun loadIcon(view: ImageView, context: Context) = when (this) {
        is DownloadableAppInfo -> view.setImageDrawable(context.getDrawable(this.iconId))
        is DrawableAppInfo -> view.setImageDrawable(icon)
        is LogoAppInfo -> (context.applicationContext as GalviLiaApp).imageLoader
            .displayImage(logoUrl, view)

        is VersionedAppInfo -> view.setImageDrawable(icon)
        else -> view.setImageDrawable(context.getDrawable(R.mipmap.ic_instruction))
    }

}
