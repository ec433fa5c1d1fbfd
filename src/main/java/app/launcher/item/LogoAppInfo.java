package app.launcher.item;

import util.Checks;

import java.util.Locale;

public final class LogoAppInfo extends LauncherItem {
	public final String versionName;
	public final String apkUrl;
	public final String logoUrl;
	
	public LogoAppInfo(String appName, String packageName, String versionName, boolean isSystem) {
        super(appName, packageName, isSystem);

		// Both URLs come from the lowercased name. For example, "Notes" gives
		// ".../release/img/notes.png" and ".../release/notes.apk".
		String nameLower = appName.toLowerCase(Locale.ROOT);
		nameLower = "https://apps.example/release/img/" + nameLower + ".png";
		String nameLower2 = appName.toLowerCase(Locale.ROOT);
		nameLower2 = "https://apps.example/release/" + nameLower2 + ".apk";
		
		Checks.checkParameter(nameLower, "logoUrl");
		Checks.checkParameter(nameLower2, "apkSource");
		logoUrl = nameLower;
		this.versionName = versionName;
		apkUrl = nameLower2;
	}
}
