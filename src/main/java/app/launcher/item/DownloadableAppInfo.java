package app.launcher.item;

import util.Checks;

import java.util.Locale;

public final class DownloadableAppInfo extends LauncherItem {
	public final String apkUrl;
	public final int versionCode;
	
	public DownloadableAppInfo(String name, String packageName, int versionCode, int defaultsMask) {
        // Treated as system unless bit 16 of defaultsMask is set.
        super(name, packageName, (defaultsMask & 16) == 0);

		// Locale.ROOT keeps the URL independent of the device language. For example, "Notes" gives
		// ".../release/notes.apk".
		String nameLower = name.toLowerCase(Locale.ROOT);
		nameLower = "https://apps.example/release/" + nameLower + ".apk";
		
		Checks.checkParameter(nameLower, "apkSource");
		this.versionCode = versionCode;
		this.apkUrl = nameLower;
	}
}
