/*
 * Launcher item carrying a Drawable icon, which may be null. Its superclass flag is always false.
 */
package app.launcher.item;

import util.Checks;
import android.graphics.drawable.Drawable;

public final class DrawableAppInfo extends LauncherItem {
    public final Drawable icon;

    public DrawableAppInfo(String appName, String packageName, Drawable icon) {
        super(appName, packageName, false);
        Checks.checkParameter(appName, "appName");
        this.icon = icon;
    }
}
