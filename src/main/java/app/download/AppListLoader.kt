/*
 * Builds the grouped app list for the download screen and posts it to appListState. Each catalog
 * entry from AppListLoader.loadApps is looked up in the package manager to learn whether it is
 * installed and at which version. It is then sorted into installed, pinned-but-absent or
 * not-installed lists, and an extra update entry is queued when the catalog version is newer. A
 * fixed set of package names is appended to the installed list and the settings shortcuts are
 * added. The non-empty lists then become AppsGroup objects in a fixed order, with toVersion and
 * isGreaterThan supplying the numeric version comparison.
 */
package app.download

import android.app.Application
import android.content.pm.PackageManager
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import app.catalog.AppCatalog
import app.catalog.AppListLoader
import app.launcher.item.AppContainer
import app.launcher.item.AppsGroup
import app.launcher.item.GroupType
import app.launcher.item.LogoAppInfo
import app.launcher.item.VersionedAppInfo
import com.galvilia.galvilia.GalviLiaApp
import com.galvilia.galvilia.R

/**
 * Every call rebuilds all lists from scratch, so the posted value replaces earlier results instead
 * of merging with them.
 */
suspend fun AppDownloadViewModel.loadAppList() {
    val installedApps = mutableListOf<AppContainer>()
    val uninstalledApps = mutableListOf<AppContainer>()
    val notInstalledApps = mutableListOf<AppContainer>()
    // Holds update entries for installed apps whose catalog version is newer, so one app can
    // appear both here and in installedApps.
    val missingApps = mutableListOf<AppContainer>()
    val settingsApps = mutableListOf<AppContainer>()
    AppListLoader.loadApps(getApplication()).forEach {
        // version and installed are set inside the lookup so the fallback container below still
        // sees them when no icon-bearing container is built.
        var version: String? = null
        var installed = false
        val appInfo = try {
            // Throws when the package is not installed; the catch then leaves version null and
            // installed false.
            getApplication<GalviLiaApp>().packageManager.getPackageInfo(it.packageName, PackageManager.GET_ACTIVITIES)
                .let { packageInfo ->
                    Log.d(this::class.simpleName, "Package ${packageInfo.packageName} version: ${packageInfo.versionName}")
                    version = packageInfo.versionName
                    installed = true
                    // A null applicationInfo, or an entry that is not a LogoAppInfo, yields null
                    // and drops to the fallback container, which still carries installed = true
                    // and the version read above.
                    packageInfo.applicationInfo?.let { applicationInfo ->
                        getApplication<GalviLiaApp>().packageManager
                            .getApplicationIcon(applicationInfo)
                            .let { icon ->
                                if (it is LogoAppInfo) {
                                    // LogoAppInfo entries are swapped for a VersionedAppInfo
                                    // holding the installed icon and the catalog's versionName,
                                    // while the container's own version is the installed one; the
                                    // update check below compares the two.
                                    AppContainer(
                                        VersionedAppInfo(
                                            it.name,
                                            it.packageName,
                                            icon,
                                            it.versionName,
                                            it.pinned,
                                        ),
                                        version,
                                        true,
                                        findDownloadId(it)
                                    )
                                } else {
                                    null
                                }
                            }
                    }
                }
        } catch (e: Exception) {
            // Any exception, not only a missing package, lands here and falls through to the
            // fallback container.
            Log.d(this::class.simpleName, e.toString())
            null
        } ?: AppContainer(
            it,
            version,
            installed,
            findDownloadId(it)
        )

        // Each entry goes to exactly one of these three lists: installed first, else pinned, else
        // not installed.
        if (appInfo.installed) {
            installedApps.add(appInfo)
        } else if (appInfo.appInfo.pinned) {
            uninstalledApps.add(appInfo)
        } else {
            notInstalledApps.add(appInfo)
        }

        // Offer an update entry when the catalog version is newer than the installed one
        val launcherItem = appInfo.appInfo
        val currentVersion = appInfo.versionName
        // Only VersionedAppInfo containers, which are built only for installed LogoAppInfo entries
        // above, can produce an update entry.
        if (launcherItem is VersionedAppInfo && currentVersion != null) {
            // replace strips every 'v', not only a leading one. Example: catalog "v2.1" and
            // installed "2.0.5" give [2, 1] and [2, 0, 5]; at index 1, 1 > 0, so an update entry
            // is added.
            val newVersion = launcherItem.versionName
                .replace("v", "")
                .toVersion()
            val oldVersion = currentVersion.replace("v", "").toVersion()
            if (newVersion.isGreaterThan(oldVersion)) {
                // The update entry wraps the original catalog item with no version and installed =
                // false, reusing the download id found for the installed container.
                missingApps.add(
                    AppContainer(
                        it,
                        null,
                        false,
                        appInfo.downloadingId
                    )
                )
            }
        }
    }

    // These package names are looked up outside the catalog and added to the installed list
    // whenever loadAppInfo returns a container.
    loadAppInfo("org.railwaymen.posbistro.dev")?.let { installedApps.add(it) }
    loadAppInfo("com.posbistro.poskiosk.dev")?.let { installedApps.add(it) }
    loadAppInfo("com.posowner.posowner.dev")?.let { installedApps.add(it) }
    loadAppInfo("com.posdriver.posdriver.dev")?.let { installedApps.add(it) }
    loadAppInfo("io.softpay")?.let { installedApps.add(it) }
    loadAppInfo("com.vivawallet.spoc.payapp")?.let { installedApps.add(it) }
    loadAppInfo("com.sunmi.appstore")?.let { installedApps.add(it) }
    loadAppInfo("woyou.market")?.let { installedApps.add(it) }

    // Settings shortcuts are always added, so the settings group is never empty.
    settingsApps.add(AppContainer(AppCatalog.Settings, null, 0))
    settingsApps.add(AppContainer(AppCatalog.Cellular, null, 0))
    settingsApps.add(AppContainer(AppCatalog.NFC, null, 0))
    settingsApps.add(AppContainer(AppCatalog.Language, null, 0))
    settingsApps.add(AppContainer(AppCatalog.Time, null, 0))
    settingsApps.add(AppContainer(AppCatalog.Sim, null, 0))
    settingsApps.add(AppContainer(AppCatalog.Verify, null, 0))

    // The order of adds is the display order: installed, updates, pinned-but-absent, settings,
    // then not installed; empty lists other than settings are skipped.
    val appsGroups = mutableListOf<AppsGroup>()
    if (installedApps.isNotEmpty()) {
        appsGroups.add(
            AppsGroup(
                getApplication<GalviLiaApp>().getString(R.string.installed_applications),
                GroupType.INSTALLED,
                installedApps,
                false,
            )
        )
    }
    if (missingApps.isNotEmpty()) {
        appsGroups.add(
            AppsGroup(
                getApplication<GalviLiaApp>().getString(R.string.missing_applications),
                GroupType.NOT_INSTALLED,
                missingApps,
                false,
            )
        )
    }
    if (uninstalledApps.isNotEmpty()) {
        appsGroups.add(
            AppsGroup(
                getApplication<GalviLiaApp>().getString(R.string.uninstalled_applications),
                GroupType.NOT_INSTALLED,
                uninstalledApps,
                false,
            )
        )
    }
    appsGroups.add(
        AppsGroup(
            getApplication<GalviLiaApp>().getString(R.string.settings),
            GroupType.SETTINGS,
            settingsApps,
            true,
        )
    )
    if (notInstalledApps.isNotEmpty()) {
        appsGroups.add(
            AppsGroup(
                getApplication<GalviLiaApp>().getString(R.string.not_installed_applications),
                GroupType.NOT_INSTALLED,
                notInstalledApps,
                true,
            )
        )
    }
    // postValue may be called from any thread; if several posts arrive before the main thread
    // runs, observers get only the latest list.
    appListState.postValue(appsGroups)
}

/**
 * AndroidViewModel's getApplication: Kotlin does not see it through the Java subclass.
 */
private fun <T : Application> AppDownloadViewModel.getApplication(): T =
    (this as AndroidViewModel).getApplication()

/**
 * The dotted parts of a version as numbers: "2.10.1" gives [2, 10, 1]. A part's leading digits
 * count; a part without any counts as 0.
 */
fun String.toVersion(): List<Int> =
    split(".").map { part -> part.takeWhile { it.isDigit() }.toIntOrNull() ?: 0 }

/**
 * Compares part by part, so "2.10" is greater than "2.9"; a missing part counts as 0, so "2.1"
 * equals "2.1.0".
 */
fun List<Int>.isGreaterThan(other: List<Int>): Boolean {
    // Loops to the longer length, padding the shorter list with 0, so [2, 1] and [2, 1, 0] compare
    // equal.
    for (i in 0 until maxOf(size, other.size)) {
        val mine = getOrElse(i) { 0 }
        val theirs = other.getOrElse(i) { 0 }
        if (mine != theirs) {
            // The first differing part decides: [2, 10] against [2, 9] returns true at index 1.
            return mine > theirs
        }
    }
    // Equal versions are not greater, so an update is offered only for a strictly newer catalog
    // version.
    return false
}
