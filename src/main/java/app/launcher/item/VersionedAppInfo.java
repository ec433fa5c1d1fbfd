/*
 * Launcher item with an icon, a required version name and an APK address derived from the
 * lowercased app name.
 */
package app.launcher.item;

import util.Checks;
import android.graphics.drawable.Drawable;

import java.util.Locale;

public final class VersionedAppInfo extends LauncherItem {
	public final String versionName;
	public final String apkUrl;
	public final Drawable icon;
	
	public VersionedAppInfo(String appName, String packageName, Drawable icon, String version, boolean isSystem) {
        super(appName, packageName, isSystem);

		String apkSource = appName.toLowerCase(Locale.ROOT);
		apkSource = "https://apps.example/release/" + apkSource + ".apk";
		
		// appName is already dereferenced by toLowerCase above, so a null name fails there before
		// this check runs.
		Checks.checkParameter(appName, "appName");
		Checks.checkParameter(version, "version");
		Checks.checkParameter(apkSource, "apkSource");
		this.icon = icon;
		this.versionName = version;
		this.apkUrl = apkSource;
	}
}
