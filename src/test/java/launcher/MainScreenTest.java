/*
 * Drives the main screen against catalogs given by the serve helper. It covers the fallback to the
 * cached catalog, grouping by installed version, row display and group toggling, taps on rows, and
 * reloading by pull-to-refresh or a flagged resume. Each test starts MainActivity through
 * AppStart.launch, waits for the view model's list with awaitList, and reads the result either as
 * text through describe or through the adapter's group holders.
 */
package launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapters.AppGroupAdapter;
import app.catalog.AppCatalog;
import app.launcher.item.AppsGroup;
import app.launcher.lock.PinFragment;

import catalogserver.CatalogServer;

import com.galvilia.galvilia.MainActivity;
import com.galvilia.galvilia.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import start.AppStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends TestApp {
    @Test
    public void theCatalogFallsBackToItsCachedCopyAndAMalformedEntryEmptiesIt() throws Exception {
        final MainActivity activity = AppStart.launch(serve(null)).get();
        final String settingsOnly = "Settings (collapsed)\n  Settings\n  Mobile network\n  NFC\n  Language\n  Date and time\n"
                + "  SIM cards\n  Fiscal verification\n";
        // With no catalog fetched and nothing cached, only the built-in Settings group is listed.
        assertEquals(settingsOnly, AppStart.describe(activity, AppStart.awaitList(activity, null)));
        final String catalog = "Recommended applications\n  Alpha v1.0\n" + settingsOnly + "Other applications (collapsed)\n  Beta v2.0\n";
        assertEquals(catalog, refresh(activity, serve(CATALOG)));
        // A served catalog is listed, and its raw JSON is stored under apps_list in default_pref.
        assertEquals(CATALOG, activity.getSharedPreferences("default_pref", Context.MODE_PRIVATE).getString("apps_list", null));
        // When the next fetch yields no catalog, the stored copy is listed again.
        assertEquals(catalog, refresh(activity, serve(null)));
        // A catalog whose second entry lacks a version empties the list back to Settings only,
        // instead of keeping Alpha.
        assertEquals(settingsOnly, refresh(activity, serve("[{\"app_name\":\"Alpha\",\"package_name\":\"a.alpha\",\"version\":\"1.0\"},"
                + "{\"app_name\":\"Beta\",\"package_name\":\"b.beta\"}]")));
    }

    @Test
    public void groupsFollowWhatIsInstalledAndUpdatesFollowTheVersionRule() throws Exception {
        // The installed versions are chosen against the catalog versions below. The last package
        // is not in the catalog at all.
        AppStart.installPackage("a.alpha", "2.9.5");
        AppStart.installPackage("b.beta", "3.0.0");
        AppStart.installPackage("c.gamma", "v1.2.0.1");
        AppStart.installPackage("d.delta", "1.0");
        AppStart.installPackage("io.softpay", "5.0");
        final MainActivity activity = AppStart.launch(serve("["
                + "{\"app_name\":\"Alpha\",\"package_name\":\"a.alpha\",\"version\":\"v2.10\"},"
                + "{\"app_name\":\"Beta\",\"package_name\":\"b.beta\",\"version\":\"3.0\"},"
                + "{\"app_name\":\"Gamma\",\"package_name\":\"c.gamma\",\"version\":\"1.2\"},"
                + "{\"app_name\":\"Delta\",\"package_name\":\"d.delta\",\"version\":\"v1.0.1\"},"
                + "{\"app_name\":\"Eta\",\"package_name\":\"e.eta\",\"version\":\"1\",\"is_default\":true},"
                + "{\"app_name\":\"Zeta\",\"package_name\":\"z.zeta\",\"version\":\"1\"}]")).get();
        // Installed apps show their installed version, and a package absent from the catalog
        // appears under its package name. An update is listed when the catalog version is higher
        // part by part, with a leading v ignored: 2.10 over 2.9.5, 1.0.1 over 1.0. No update is
        // listed for 3.0 against 3.0.0 or 1.2 against 1.2.0.1. A not-installed is_default entry
        // goes to Recommended, the rest to Other.
        assertEquals("Installed applications\n  Alpha v2.9.5\n  Beta v3.0.0\n  Gamma v1.2.0.1\n  Delta v1.0\n  io.softpay v5.0\n"
                        + "Updates available\n  Alpha v2.10\n  Delta v1.0.1\n"
                        + "Recommended applications\n  Eta v1\n"
                        + "Settings (collapsed)\n  Settings\n  Mobile network\n  NFC\n  Language\n  Date and time\n"
                        + "  SIM cards\n  Fiscal verification\n"
                        + "Other applications (collapsed)\n  Zeta v1\n",
                AppStart.describe(activity, AppStart.awaitList(activity, null)));
    }

    @Test
    public void groupsShowTheirRowsAndATapOnAnExpandableTitleTogglesThem() throws Exception {
        final MainActivity activity = AppStart.launch(serve(CATALOG)).get();
        final List<AppsGroup> groups = AppStart.awaitList(activity, null);
        AppGroupAdapter.GroupHolder recommended = group(activity, 0);
        assertEquals("Recommended applications", recommended.title.getText().toString());
        final ViewGroup row = (ViewGroup) recommended.apps.getChildAt(0);
        // Each group holder shows its title and one row per app; the row label puts the version on
        // a second line.
        assertEquals("Alpha\nv1.0", ((android.widget.TextView) row.findViewById(R.id.app_label)).getText().toString());
        assertTrue(((android.widget.ImageView) row.findViewById(R.id.app_icon)).getDrawable() != null);
        // The progress bar stays hidden while the app has no download id.
        assertEquals(View.GONE, row.findViewById(R.id.progress_bar).getVisibility());

        groups.get(0).apps.get(0).downloadingId = 7L;
        activity.adapter.notifyItemChanged(0);
        // Setting a download id and notifying the adapter shows the bar when the row is bound
        // again.
        assertEquals(View.VISIBLE, group(activity, 0).apps.getChildAt(0).findViewById(R.id.progress_bar).getVisibility());

        // The collapsed Settings group holds no row views.
        assertEquals(0, group(activity, 1).apps.getChildCount());
        group(activity, 1).title.performClick();
        // Each title tap toggles between all 7 rows and none.
        assertEquals(7, group(activity, 1).apps.getChildCount());
        group(activity, 1).title.performClick();
        assertEquals(0, group(activity, 1).apps.getChildCount());
    }

    @Test
    public void aTapStartsAnInstalledAppOpensEachSettingsScreenOrAsksForThePin() throws Exception {
        AppStart.installPackage("b.beta", "2.0");
        final ComponentName launcher = new ComponentName("b.beta", "b.beta.Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        final IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // Gives b.beta a launcher activity so that the package manager can resolve a launch intent
        // for it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);
        final MainActivity activity = AppStart.launch(serve(CATALOG)).get();
        final List<AppsGroup> groups = AppStart.awaitList(activity, null);

        // With Beta installed, group 0 is the installed group and its first row is Beta; the tap
        // starts Beta's launcher activity.
        tapRow(activity, 0, 0);
        assertEquals(launcher, shadowOf(activity).getNextStartedActivity().getComponent());

        // Settings is expanded first so that its rows exist to be tapped.
        group(activity, 2).title.performClick();
        final List<String> actions = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            tapRow(activity, 2, i);
            actions.add(shadowOf(activity).getNextStartedActivity().getAction());
        }
        // The first six settings rows each start the matching system settings screen, in this
        // order.
        assertEquals(Arrays.asList(Settings.ACTION_SETTINGS, Settings.ACTION_DATA_ROAMING_SETTINGS, Settings.ACTION_NFC_SETTINGS,
                Settings.ACTION_LOCALE_SETTINGS, Settings.ACTION_DATE_SETTINGS, Settings.ACTION_WIRELESS_SETTINGS), actions);
        tapRow(activity, 2, 6);
        final PinFragment verify = (PinFragment) activity.getSupportFragmentManager().findFragmentByTag("pin");
        // The seventh row opens the PIN fragment for AppCatalog.Verify instead of an activity.
        assertSame(AppCatalog.Verify, verify.appContainer.appInfo);
        // It is dismissed so that the pin lookups below see only fragments opened later.
        verify.dismiss();

        groups.get(1).apps.get(0).downloadingId = 3L;
        tapRow(activity, 1, 0);
        // A tap on a row whose app has a download id is ignored: no PIN fragment appears.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("pin"));
        groups.get(1).apps.get(0).downloadingId = 0L;
        tapRow(activity, 1, 0);
        // With the id back at 0, tapping the recommended, not-installed app asks for the PIN for
        // that very container.
        assertSame(groups.get(1).apps.get(0), ((PinFragment) activity.getSupportFragmentManager().findFragmentByTag("pin")).appContainer);
        // Opening the PIN fragment starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pullToRefreshAndAFlaggedResumeReloadAndTheFlagSurvivesRecreation() throws Exception {
        final ActivityController<MainActivity> controller = AppStart.launch(serve(CATALOG));
        final MainActivity activity = controller.get();
        List<AppsGroup> groups = AppStart.awaitList(activity, null);

        final SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh);
        swipe.setRefreshing(true);
        final java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        groups = AppStart.awaitList(activity, groups);
        // A new list arrived, and the spinner was turned off.
        assertFalse(swipe.isRefreshing());

        controller.pause().resume();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A plain pause and resume keeps the very same list object, so nothing was reloaded.
        assertSame(groups, activity.getViewModel().appListState.getValue());
        activity.needsRefresh = true;
        controller.pause().resume();
        AppStart.awaitList(activity, groups);
        // With needsRefresh set, resume reloads the list and clears the flag.
        assertFalse(activity.needsRefresh);

        activity.needsRefresh = true;
        final Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        // needsRefresh is written to the saved instance state, and an activity recreated from that
        // bundle restores it.
        assertTrue(Robolectric.buildActivity(MainActivity.class).create(saved).get().needsRefresh);
    }
}
