package menu;

/**
 * A menu of a cascading popup: shown or closed, and the entry whose submenu it opened last.
 */
public final class MenuContainer {
    public boolean showing = true;
    public MenuEntry openedEntry;

    public void close() {
        showing = false;
    }

    /**
     * Opens the entry's submenu, when it is enabled and has one.
     */
    public void openSubmenu(MenuEntry entry) {
        if (entry.enabled && entry.subMenu != null) {
            entry.subMenu.showing = true;
            openedEntry = entry;
        }
    }
}
