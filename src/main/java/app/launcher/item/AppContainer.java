/*
 * Pairs a launcher item with a version string, an installed flag and a download id. The id is the
 * only field that can change, and equals and hashCode cover all four fields, so changing the id
 * changes both.
 */
package app.launcher.item;

import util.Checks;

public final class AppContainer {

    public final LauncherItem appInfo;
    public final String versionName;
    public final boolean installed;
    /**
     * The secondary constructor starts this at 0. The download receiver matches finished download
     * ids against it and then resets it to 0.
     */
    public long downloadingId;

    public AppContainer(LauncherItem info, String version, boolean isInstalled, long id) {
        Checks.checkParameter(info, "appInfo");
        this.appInfo = info;
        this.versionName = version;
        this.installed = isInstalled;
        this.downloadingId = id;
    }

    /**
     * Marks the app installed with download id 0. Bit 2 of defaultsMask drops the version, so a
     * mask of 3 gives a null versionName while a mask of 1 keeps it.
     */
    public AppContainer(LauncherItem info, String version, int defaultsMask) {
        this(info, (defaultsMask & 2) != 0 ? null : version, true, 0L);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppContainer)) {
            return false;
        }

        AppContainer other = (AppContainer) obj;
        if (!Checks.areEqual(appInfo, other.appInfo)) {
            return false;
        }

        if (!Checks.areEqual(versionName, other.versionName)) {
            return false;
        }

        if (installed != other.installed) {
            return false;
        }

        return downloadingId == other.downloadingId;
    }

    public final int hashCode() {
        // versionName may be null and then hashes as 0; appInfo is checked non-null by the
        // constructor.
        int result = appInfo.hashCode() * 31;
        result = (result + (versionName == null ? 0 : versionName.hashCode())) * 31;
        result = (Boolean.hashCode(installed) + result) * 31;
        return Long.hashCode(downloadingId) + result;
    }

    public final String toString() {
        String info = appInfo.toString();
        String version = versionName;
        boolean installedFlag = installed;
        long id = downloadingId;
        return "AppContainer(appInfo=" + info + ", versionName=" + version + ", installed=" + installedFlag +
                ", downloadingId=" + id + ")";
    }
}
