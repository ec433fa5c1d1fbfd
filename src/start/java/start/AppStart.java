package start;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import app.launcher.item.AppContainer;
import app.launcher.item.AppsGroup;

import catalogserver.CatalogServer;

import com.galvilia.galvilia.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Paths;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start. Robolectric is its host: this serves the sample catalog with the catalog server
 * stand-in, points the app's catalog_url setting at it, installs one catalog app at an older
 * version, starts MainActivity, prints what the main screen shows and writes it to
 * target/main-screen.png. The tests start the app through the same steps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    public static final String SAMPLE_CATALOG = "stubs/server/catalog.json";

    @Test
    public void start() throws Exception {
        final HttpServer server = CatalogServer.start(Paths.get(SAMPLE_CATALOG), 0);
        try {
            installPackage("com.posbistro.poskiosk", "2.9.5");
            final MainActivity activity = launch(CatalogServer.url(server)).get();
            System.out.println("Catalog served at " + CatalogServer.url(server));
            System.out.print(describe(activity, awaitList(activity, null)));
            final File png = new File("target/main-screen.png");
            screenshot(activity.getWindow().getDecorView(), png);
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop(0);
        }
    }

    /**
     * Adds a package to Robolectric's package manager, as an app installed on the device.
     */
    public static void installPackage(String packageName, String versionName) {
        final Context context = RuntimeEnvironment.getApplication();
        final PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = versionName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.name = packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /**
     * Points the catalog_url setting at catalogUrl and starts the main screen.
     */
    public static ActivityController<MainActivity> launch(String catalogUrl) {
        RuntimeEnvironment.getApplication().getSharedPreferences("default_pref", Context.MODE_PRIVATE)
                .edit().putString("catalog_url", catalogUrl).commit();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Runs the main thread until the view model holds a list other than previous (the catalog is
     * fetched on another thread), and returns it.
     */
    public static List<AppsGroup> awaitList(MainActivity activity, List<AppsGroup> previous) throws InterruptedException {
        final long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            final List<AppsGroup> groups = (List<AppsGroup>) activity.getViewModel().appListState.getValue();
            if (groups != null && groups != previous) {
                return groups;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("The app list did not arrive");
    }

    /**
     * Each group's title, then its apps' labels as the rows show them.
     */
    public static String describe(Context context, List<AppsGroup> groups) {
        final StringBuilder text = new StringBuilder();
        for (AppsGroup group : groups) {
            text.append(group.title).append(group.expandable && !group.expanded ? " (collapsed)" : "").append('\n');
            for (AppContainer app : group.apps) {
                text.append("  ").append(app.appInfo.getLabel(context, app.versionName).replace('\n', ' ')).append('\n');
            }
        }
        return text.toString();
    }

    public static void screenshot(View root, File png) throws IOException {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        final Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
