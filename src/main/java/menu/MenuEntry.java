package menu;

/**
 * An entry of a menu; subMenu is null for an entry without one.
 */
public final class MenuEntry {
    public final MenuContainer subMenu;
    public boolean enabled = true;

    public MenuEntry(MenuContainer subMenu) {
        this.subMenu = subMenu;
    }
}
