/*
 * Kinds of app group: installed, not installed, and settings.
 */
package app.launcher.item;

public enum GroupType {
	INSTALLED,
	NOT_INSTALLED,
	SETTINGS
}
