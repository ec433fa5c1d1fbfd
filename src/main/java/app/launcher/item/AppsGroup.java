/*
 * Holds a titled list of app containers with a group type, a flag for whether the group can
 * expand, and a mutable expanded state that starts false. Equality and hashing take every field,
 * expanded included.
 */
package app.launcher.item;

import util.Checks;

import java.util.List;

public final class AppsGroup {
    public final String title;
    public final GroupType groupType;
    public final List<AppContainer> apps;
    public final boolean expandable;
    /**
     * Flipping this changes equals and hashCode, so a group should not be changed while it is a
     * key in a hash-based collection.
     */
    public boolean expanded;

    /**
     * Only apps is checked here. equals calls title.equals, and hashCode calls title.hashCode and
     * groupType.hashCode, so both need to be non-null for comparison and hashing.
     */
    public AppsGroup(String title, GroupType groupType, List<AppContainer> apps, boolean expandable) {
        Checks.checkParameter(apps, "apps");
        this.title = title;
        this.groupType = groupType;
        this.apps = apps;
        this.expandable = expandable;
        this.expanded = false;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof AppsGroup)) {
            return false;
        }

        AppsGroup other = (AppsGroup) obj;
        if (!title.equals(other.title)) {
            return false;
        }

        if (groupType != other.groupType) {
            return false;
        }

        if (!Checks.areEqual(apps, other.apps)) {
            return false;
        }

        if (expandable != other.expandable) {
            return false;
        }

        return expanded == other.expanded;
    }

    public final int hashCode() {
        int result = title.hashCode();
        result = (31 * result) + groupType.hashCode();
        result = (31 * result) + apps.hashCode();
        result = (31 * result) + Boolean.hashCode(expandable);
        return Boolean.hashCode(expanded) + (31 * result);
    }

    public final String toString() {
        String title = this.title;
        GroupType groupType = this.groupType;
        List<AppContainer> apps = this.apps;
        boolean expandable = this.expandable;
        boolean expanded = this.expanded;
        return "AppsGroup(title=" + title + ", groupType=" + groupType + ", apps=" + apps + ", " +
                "isExpandable=" + expandable + ", isExpanded=" + expanded + ")";
    }
}
