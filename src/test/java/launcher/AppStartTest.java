/*
 * Starts the app against the catalog server with the sample catalog and no catalog app installed,
 * then checks the listed groups and the adapter's item count.
 */
package launcher;

import androidx.recyclerview.widget.RecyclerView;

import catalogserver.CatalogServer;

import com.galvilia.galvilia.MainActivity;
import com.galvilia.galvilia.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;

import start.AppStart;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void theAppStartedAgainstTheCatalogServerListsTheCatalogAndTheSettings() throws Exception {
        final HttpServer server = CatalogServer.start(Paths.get(AppStart.SAMPLE_CATALOG), 0);
        try {
            final MainActivity activity = AppStart.launch(CatalogServer.url(server)).get();
            // With nothing from the catalog installed, the apps split into recommended and other
            // groups, and both expandable groups start collapsed.
            assertEquals("Recommended applications\n  POSbistro v2.4.1\n  POSfiscal v1.8.0\n"
                    + "Settings (collapsed)\n  Settings\n  Mobile network\n  NFC\n  Language\n  Date and time\n"
                    + "  SIM cards\n  Fiscal verification\n"
                    + "Other applications (collapsed)\n  POSkiosk v3.0.2\n  POStable v1.2.7\n  POSdriver v2.0.0\n",
                    AppStart.describe(activity, AppStart.awaitList(activity, null)));
            // Three groups give three items, so the recycler holds one item per group, not one per
            // app row.
            assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        } finally {
            // Stopped in finally so that a failed assertion does not leave the server running for
            // later tests.
            server.stop(0);
        }
    }
}
