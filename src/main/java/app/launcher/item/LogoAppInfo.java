/*
 * Launcher item with a version name and two derived addresses, a PNG logo and an APK. Both are
 * built from the app name lowercased with the root locale, so the result does not depend on the
 * device language.
 */
package app.launcher.item;

import util.Checks;

import java.util.Locale;

public final class LogoAppInfo extends LauncherItem {
	public final String versionName;
	public final String apkUrl;
	public final String logoUrl;
	
	public LogoAppInfo(String appName, String packageName, String versionName, boolean isSystem) {
        super(appName, packageName, isSystem);

		String logoSource = appName.toLowerCase(Locale.ROOT);
		logoSource = "https://apps.example/release/img/" + logoSource + ".png";
		String apkSource = appName.toLowerCase(Locale.ROOT);
		apkSource = "https://apps.example/release/" + apkSource + ".apk";
		
		Checks.checkParameter(logoSource, "logoUrl");
		Checks.checkParameter(apkSource, "apkSource");
		logoUrl = logoSource;
		this.versionName = versionName;
		apkUrl = apkSource;
	}
}
