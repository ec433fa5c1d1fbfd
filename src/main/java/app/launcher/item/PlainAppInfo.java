/*
 * Launcher item with only a name, a package and a system flag, adding no fields.
 */
package app.launcher.item;

public final class PlainAppInfo extends LauncherItem {
	
	public PlainAppInfo(String appName, String packageName, boolean isSystem) {
		super(appName, packageName, isSystem);
	}
}
