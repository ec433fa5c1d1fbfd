/*
 * Launcher item for an app that can be downloaded, carrying an icon resource id and an APK address
 * built from the lowercased name.
 */
package app.launcher.item;

import util.Checks;

import java.util.Locale;

public final class DownloadableAppInfo extends LauncherItem {
	public final String apkUrl;
	public final int iconId;
	
	public DownloadableAppInfo(String name, String packageName, int iconId, int defaultsMask) {
        // The third superclass argument is true unless bit 16 of defaultsMask is set: 18 gives
        // false, 2 gives true.
        super(name, packageName, (defaultsMask & 16) == 0);

		String apkSource = name.toLowerCase(Locale.ROOT);
		apkSource = "https://apps.example/release/" + apkSource + ".apk";
		
		Checks.checkParameter(apkSource, "apkSource");
		this.iconId = iconId;
		this.apkUrl = apkSource;
	}
}
