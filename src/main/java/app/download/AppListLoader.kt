package app.download

import android.util.Log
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
 * Builds the launcher groups from the catalog plus a fixed list of packages and posts them once. A
 * group is added only when its list is non-empty, except settings, which is always present.
 */
suspend fun AppDownloadViewModel.loadAppList() {
    val installedApps = mutableListOf<AppContainer>()
    val uninstalledApps = mutableListOf<AppContainer>()
    val notInstalledApps = mutableListOf<AppContainer>()
    val missingApps = mutableListOf<AppContainer>()
    val settingsApps = mutableListOf<AppContainer>()
    AppListLoader.loadApps(getApplication()).forEach {
        var version: String? = null
        var installed = false
        // getPackageInfo throws when the package is not installed. The catch then yields the
        // fallback container below, with installed still false.
        val appInfo = try {
            getApplication<GalviLiaApp>().packageManager.getPackageInfo(it.packageName, 1)
                .let { packageInfo ->
                    Log.d(this::class.simpleName, "Package ${packageInfo.packageName} version: ${packageInfo.versionName}")
                    // version and installed are set before the icon step. So an installed item
                    // that gets null there (not a LogoAppInfo, or no applicationInfo) still falls
                    // back as installed, with its version.
                    version = packageInfo.versionName
                    installed = true
                    packageInfo.applicationInfo?.let { applicationInfo ->
                        getApplication<GalviLiaApp>().packageManager
                            .getApplicationIcon(applicationInfo)
                            .let { icon ->
                                if (it is LogoAppInfo) {
                                    // An installed LogoAppInfo is rewrapped as VersionedAppInfo
                                    // with the device icon and the catalog version. The container
                                    // carries the installed version.
                                    AppContainer(
                                        appInfo = VersionedAppInfo(
                                            it.name,
                                            it.packageName,
                                            icon,
                                            it.versionName,
                                            it.pinned,
                                        ),
                                        versionName = version,
                                        installed = true,
                                        downloadingId = findDownloadId(it)
                                    )
                                } else {
                                    null
                                }
                            }
                    }
                }
        } catch (e: Exception) {
            Log.d(this::class.simpleName, e.toString())
            null
        } ?: AppContainer(
            appInfo = it,
            versionName = version,
            installed = installed,
            downloadingId = findDownloadId(it)
        )

        // Each item lands in exactly one of the three lists: installed first, then pinned, then
        // the rest.
        if (appInfo.installed) {
            installedApps.add(appInfo)
        } else if (appInfo.appInfo.pinned) {
            uninstalledApps.add(appInfo)
        } else {
            notInstalledApps.add(appInfo)
        }

        // Offer an update entry when the catalog version is newer than the installed one
        val appVersionName = appInfo.appInfo
        val currentVersion = appInfo.versionName
        // Only rewrapped LogoAppInfo items reach this check. For example, catalog "v2.1.0" against
        // installed "2.0.5" compares 2.1.0 with 2.0.5. If greater, the original catalog item is
        // added as not installed, keeping its download id.
        if (appVersionName is VersionedAppInfo && currentVersion != null) {
            val newVersion = appVersionName.versionName
                .replace("v", "")
                .toVersion()
            val oldVersion = currentVersion.replace("v", "").toVersion()
            if (newVersion.isGreaterThan(oldVersion)) {
                missingApps.add(
                    AppContainer(
                        it,
                        null,
                        false,
                        downloadingId = appInfo.downloadingId
                    )
                )
            }
        }
    }

    // These packages are added only when loadAppInfo finds them, always after all catalog items.
    loadAppInfo("org.railwaymen.posbistro.dev")?.let { installedApps.add(it) }
    loadAppInfo("com.posbistro.poskiosk.dev")?.let { installedApps.add(it) }
    loadAppInfo("com.posowner.posowner.dev")?.let { installedApps.add(it) }
    loadAppInfo("com.posdriver.posdriver.dev")?.let { installedApps.add(it) }
    loadAppInfo("io.softpay")?.let { installedApps.add(it) }
    loadAppInfo("com.vivawallet.spoc.payapp")?.let { installedApps.add(it) }
    loadAppInfo("com.sunmi.appstore")?.let { installedApps.add(it) }
    loadAppInfo("woyou.market")?.let { installedApps.add(it) }

    settingsApps.add(AppContainer(AppCatalog.settingsApp, null))
    settingsApps.add(AppContainer(AppCatalog.cellularApp, null))
    settingsApps.add(AppContainer(AppCatalog.nfcApp, null))
    settingsApps.add(AppContainer(AppCatalog.languageApp, null))
    settingsApps.add(AppContainer(AppCatalog.timeApp, null))
    settingsApps.add(AppContainer(AppCatalog.simApp, null))
    settingsApps.add(AppContainer(AppCatalog.verifyItem, null))

    // Group order is installed, updates, pinned but missing, settings, then not installed.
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
    // postValue may be called from any thread. Observers receive the list later on the main
    // thread.
    appListState.postValue(appsGroups)
}
