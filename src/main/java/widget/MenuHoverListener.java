package widget;

import menu.MenuContainer;
import menu.MenuEntry;

/**
 * Told when the pointer enters and leaves a menu entry.
 */
public interface MenuHoverListener {
    void onItemHoverEnter(MenuContainer menu, MenuEntry entry);

    void onItemHoverExit(MenuContainer menu, MenuEntry entry);
}
