/*
 * Tests extend this base class to serve catalog JSON from temporary files on the loopback address,
 * with every server stopped after each test. Helpers point the app at a new catalog URL and reload
 * it, and lay out the RecyclerView to reach group holders and tap rows.
 */
package launcher;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import adapters.AppGroupAdapter;
import app.launcher.item.AppsGroup;

import catalogserver.CatalogServer;

import com.galvilia.galvilia.MainActivity;
import com.galvilia.galvilia.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import start.AppStart;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the app's tests share: catalogs served on 127.0.0.1, reloads, and the list's rows.
 */
public abstract class TestApp {
    /**
     * Two apps, with Alpha as the only one marked default.
     */
    public static final String CATALOG = "[{\"app_name\":\"Alpha\",\"package_name\":\"a.alpha\",\"version\":\"1.0\",\"is_default\":true},"
            + "{\"app_name\":\"Beta\",\"package_name\":\"b.beta\",\"version\":\"2.0\"}]";

    /**
     * Every server started by serve, including ones already stopped, so stopServers can stop each
     * after the test.
     */
    public final List<HttpServer> servers = new ArrayList<>();

    /**
     * Serves json as the catalog; a null json gives the address of a server that is gone.
     */
    public String serve(String json) throws Exception {
        final File file = File.createTempFile("catalog", ".json");
        // String.valueOf turns a null json into the text "null". The server still starts on a free
        // port (port 0) before being stopped, so the URL names a real port with nothing behind it.
        Files.write(file.toPath(), String.valueOf(json).getBytes());
        final HttpServer server = CatalogServer.start(file.toPath(), 0);
        servers.add(server);
        if (json == null) {
            server.stop(0);
        }
        return CatalogServer.url(server);
    }

    @After
    public void stopServers() {
        servers.forEach(server -> server.stop(0));
    }

    public static String refresh(MainActivity activity, String catalogUrl) throws Exception {
        // commit writes synchronously, so the new URL is stored before refreshApps runs.
        activity.getSharedPreferences("default_pref", Context.MODE_PRIVATE).edit().putString("catalog_url", catalogUrl).commit();
        final List<AppsGroup> previous = (List<AppsGroup>) activity.getViewModel().appListState.getValue();
        activity.getViewModel().refreshApps();
        return AppStart.describe(activity, AppStart.awaitList(activity, previous));
    }

    /**
     * Lays the list out tall enough for every group and gives the holder of group position.
     */
    public static AppGroupAdapter.GroupHolder group(MainActivity activity, int position) {
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Idling first applies pending adapter updates. The exact 480 × 8000 layout makes the
        // RecyclerView bind a holder for each group; without it, findViewHolderForAdapterPosition
        // gives null for positions not laid out.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        return (AppGroupAdapter.GroupHolder) list.findViewHolderForAdapterPosition(position);
    }

    public static void tapRow(MainActivity activity, int group, int row) {
        group(activity, group).apps.getChildAt(row).performClick();
        // Idling lets the click's posted work, such as fragment transactions, run before the
        // caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

}
