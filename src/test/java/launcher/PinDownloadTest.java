/*
 * Drives the main activity against a served catalog through the PIN screen and the download flow.
 * start launches the app, waits for the list and keeps Alpha's row model; every test calls start
 * before anything else. Helpers type on the numpad, read the six dots, and fake the completion of
 * a download with a chosen status. The tests then check the download requests, the installer
 * intent, the refresh flag and the cleanup when the activity is destroyed.
 */
package launcher;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import app.catalog.CatalogHelper;
import app.download.AppDownloadViewModel;
import app.launcher.item.AppContainer;
import app.launcher.item.AppsGroup;
import app.launcher.lock.PinFragment;

import com.galvilia.galvilia.MainActivity;
import com.galvilia.galvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.util.List;

import pincode.PinDotsBinding;
import pincode.PinNumpadBinding;
import start.AppStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PinDownloadTest extends TestApp {
    /**
     * Set by start and shared by the helpers below.
     */
    public ActivityController<MainActivity> controller;
    public MainActivity activity;
    /** Alpha, pinned and not installed: the first row of the first group. */
    public AppContainer alpha;

    public void start() throws Exception {
        controller = AppStart.launch(serve(CATALOG));
        activity = controller.get();
        final List<AppsGroup> groups = AppStart.awaitList(activity, null);
        alpha = groups.get(0).apps.get(0);
        // Robolectric numbers its first download 0, which the app reads as no download: take it.
        final DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Removing the request right away also leaves the request count at 0, which the tests
        // compare against.
        manager.remove(manager.enqueue(new DownloadManager.Request(android.net.Uri.parse("http://127.0.0.1/"))));
    }

    /**
     * Tapping Alpha's row shows the PIN screen as a fragment tagged "pin".
     */
    public PinFragment openPin() {
        tapRow(activity, 0, 0);
        return (PinFragment) activity.getSupportFragmentManager().findFragmentByTag("pin");
    }

    /**
     * Digits '1' to '9' map to buttons 0 to 8 through key - '1' (for example '3' gives 2, key3),
     * '0' maps to key10 and '<' maps to key11. The looper is idled after each click, so the view
     * model sees each key before the next one.
     */
    public static void type(PinFragment pin, String keys) {
        final PinNumpadBinding numpad = pin.binding.numpadBinding;
        final Button[] buttons = {numpad.key1, numpad.key2, numpad.key3, numpad.key4, numpad.key5, numpad.key6,
                numpad.key7, numpad.key8, numpad.key9, numpad.key10, numpad.key11};
        for (char key : keys.toCharArray()) {
            buttons[key == '0' ? 9 : key == '<' ? 10 : key - '1'].performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * One character per dot: '*' when enabled, '_' when not; three typed digits give "***___".
     */
    public static String dots(PinFragment pin) {
        final PinDotsBinding dots = pin.binding.dotsBinding;
        final StringBuilder text = new StringBuilder();
        for (View dot : new View[]{dots.dot1, dots.dot2, dots.dot3, dots.dot4, dots.dot5, dots.dot6}) {
            text.append(dot.isEnabled() ? '*' : '_');
        }
        return text.toString();
    }

    public ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /**
     * An unknown id has no request, so no status is set and only the broadcast is sent. The
     * optional empty Alpha.apk stands for the fetched file. The returned id lets tests check that
     * Alpha's download was cleared to 0.
     */
    public long finishDownload(long id, int status, boolean apkThere) throws Exception {
        if (downloads().getRequest(id) != null) {
            ((ShadowDownloadManager.ShadowRequest) Shadow.extract(downloads().getRequest(id))).setStatus(status);
        }
        if (apkThere) {
            new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Alpha.apk").createNewFile();
        }
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        return alpha.downloadingId;
    }

    @Test
    public void theNumpadTypesAndRemovesDigitsTheDotsFollowAndAWrongPinClears() throws Exception {
        start();
        final PinFragment pin = openPin();
        // "123" lights three dots and "<" removes one, leaving "12". "7890" then fills all six as
        // "127890", which is not the PIN, so the text and the dots clear.
        type(pin, "123");
        assertEquals("***___", dots(pin));
        type(pin, "<");
        assertEquals("**____", dots(pin));
        assertEquals("12", pin.binding.viewModel.pinText.getValue());
        type(pin, "7890");
        assertEquals("", pin.binding.viewModel.pinText.getValue());
        assertEquals("______", dots(pin));
        // A wrong PIN keeps the PIN screen open and requests no download.
        assertTrue(pin.isAdded());
        assertEquals(0, downloads().getRequestCount());
    }

    @Test
    public void theRightPinDownloadsTheAppAndItsRowShowsProgress() throws Exception {
        start();
        // The right PIN enqueues exactly one request, whose id is stored on Alpha. The request
        // targets Alpha.apk in the app's external downloads directory.
        type(openPin(), "246810");
        assertEquals(1, downloads().getRequestCount());
        final DownloadManager.Request request = downloads().getRequest(alpha.downloadingId);
        final ShadowDownloadManager.ShadowRequest shadowRequest = Shadow.extract(request);
        assertEquals("https://apps.example/release/alpha.apk", shadowRequest.getUri().toString());
        assertEquals(new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Alpha.apk").toURI().getPath(),
                shadowRequest.getDestination().getPath());
        // The PIN screen is gone and Alpha's row shows its progress bar.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("pin"));
        assertEquals(View.VISIBLE, group(activity, 0).apps.getChildAt(0).findViewById(R.id.progress_bar).getVisibility());

        // Group 1's title is clicked before its seventh row (index 6) is tapped; that row's
        // download id is read from the view model's list.
        group(activity, 1).title.performClick();
        tapRow(activity, 1, 6);
        type((PinFragment) activity.getSupportFragmentManager().findFragmentByTag("pin"), "246810");
        final long verifyId = ((List<AppsGroup>) activity.getViewModel().appListState.getValue()).get(1).apps.get(6).downloadingId;
        assertEquals("https://downloads.example/release/fiscal-verify.apk",
                ((ShadowDownloadManager.ShadowRequest) Shadow.extract(downloads().getRequest(verifyId))).getUri().toString());
    }

    @Test
    public void aFinishedDownloadStartsTheInstallerOnceAndFlagsARefresh() throws Exception {
        start();
        type(openPin(), "246810");
        // Success with the file present clears the id, hides the progress bar and starts an
        // ACTION_VIEW of the package-archive type. The intent's content URI carries a read grant,
        // and needsRefresh is set.
        assertEquals(0L, finishDownload(alpha.downloadingId, DownloadManager.STATUS_SUCCESSFUL, true));
        assertEquals(View.GONE, group(activity, 0).apps.getChildAt(0).findViewById(R.id.progress_bar).getVisibility());
        final Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.galvilia.galvilia.fileprovider/downloads/Alpha.apk", install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(activity.needsRefresh);

        // The recreated activity starts no second installer.
        final MainActivity recreated = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(recreated).getNextStartedActivity());
    }

    @Test
    public void aFailedUnknownOrApklessDownloadEndsWithoutTheInstaller() throws Exception {
        start();
        // These downloads are enqueued directly, skipping the PIN. Three endings are tried: failed
        // status, unknown id 99, and success without the file. Each leaves id 0, no installer and
        // no refresh.
        alpha.downloadingId = CatalogHelper.enqueueDownload(activity, alpha.appInfo.getUrl(), "Alpha");
        assertEquals(0L, finishDownload(alpha.downloadingId, DownloadManager.STATUS_FAILED, true));
        alpha.downloadingId = 99L;
        assertEquals(0L, finishDownload(99L, 0, true));
        alpha.downloadingId = CatalogHelper.enqueueDownload(activity, alpha.appInfo.getUrl(), "Alpha");
        // The failed case created Alpha.apk, so it is deleted here to test the missing-file case.
        new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Alpha.apk").delete();
        assertEquals(0L, finishDownload(alpha.downloadingId, DownloadManager.STATUS_SUCCESSFUL, false));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.needsRefresh);
    }

    @Test
    public void clearingTheViewModelStopsListeningAndRemovesUnfinishedDownloads() throws Exception {
        start();
        type(openPin(), "246810");
        final AppDownloadViewModel viewModel = activity.getViewModel();
        // Destroying the activity clears its view model, which removes the unfinished request and
        // unregisters downloadReceiver.
        controller.pause().stop().destroy();
        assertEquals(0, downloads().getRequestCount());
        for (org.robolectric.shadows.ShadowApplication.Wrapper wrapper
                : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(wrapper.broadcastReceiver == viewModel.downloadReceiver);
        }
    }
}
