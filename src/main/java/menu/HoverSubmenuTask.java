package menu;

import app.view.MultiTypeHolder;

/**
 * Runs when the pointer stayed on an entry: closes the menu shown after the hovered one, if any,
 * and opens the entry's submenu.
 */
public final class HoverSubmenuTask implements Runnable {
    public final MultiTypeHolder holder;
    public final PopupMenuInfo next;
    public final MenuEntry entry;
    public final MenuContainer menu;

    public HoverSubmenuTask(MultiTypeHolder holder, PopupMenuInfo next, MenuEntry entry, MenuContainer menu) {
        this.holder = holder;
        this.next = next;
        this.entry = entry;
        this.menu = menu;
    }

    @Override
    public void run() {
        if (next != null) {
            next.menu.close();
        }
        menu.openSubmenu(entry);
    }
}
