package menu;

import android.os.Handler;

import java.util.ArrayList;

/**
 * A popup whose menus open one beside the other: the menus shown, in order, and the handler that
 * runs the hover tasks.
 */
public final class CascadingPopup {
    public final Handler handler;
    public final ArrayList<PopupMenuInfo> showingMenus;

    public CascadingPopup(Handler handler, ArrayList<PopupMenuInfo> showingMenus) {
        this.handler = handler;
        this.showingMenus = showingMenus;
    }
}
