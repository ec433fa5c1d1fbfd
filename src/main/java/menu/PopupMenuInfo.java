package menu;

/**
 * One menu that a cascading popup shows.
 */
public final class PopupMenuInfo {
    public final MenuContainer menu;

    public PopupMenuInfo(MenuContainer menu) {
        this.menu = menu;
    }
}
