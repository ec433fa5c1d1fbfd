/*
 * Checks the app's image loader end to end. A second onCreate keeps the first configuration and
 * logs a warning. An empty URI shows the placeholder. A logo fetched from a local HTTP server
 * lands in the disk cache. A second view reuses the memory-cached bitmap. Once the memory cache is
 * emptied, the disk copy serves the image without another request.
 */
package launcher;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import app.view.MultiTypeHolder;

import com.galvilia.galvilia.GalviLiaApp;
import com.galvilia.galvilia.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import imageloader.LoaderConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    /**
     * Gives the drawable resource id that Robolectric's shadow recorded for the shown drawable; -1
     * means the drawable was not made from a resource, as with a decoded bitmap.
     */
    public static int shownResource(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    public static Drawable awaitBitmap(ImageView view) throws InterruptedException {
        // Idles the main looper in 20 ms steps, at most 500 times (about 10 s), until a bitmap not
        // made from a resource is shown. It returns whatever is shown then, so a timeout shows up
        // in the caller's assertion.
        for (int i = 0; i < 500 && !(view.getDrawable() instanceof BitmapDrawable && shownResource(view) == -1); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return view.getDrawable();
    }

    @Test
    public void logosLoadThroughTheCachesOfTheConfiguredLoader() throws Exception {
        final GalviLiaApp app = (GalviLiaApp) RuntimeEnvironment.getApplication();
        // Robolectric keeps the shared loader from an earlier test's app: configure it for this one.
        app.imageLoader.configuration = null;
        // With configuration cleared, this onCreate sets a new LoaderConfig; the second call must
        // keep that same object and log the already-initialized warning.
        app.onCreate();
        final LoaderConfig config = app.imageLoader.configuration;
        app.onCreate();
        assertSame(config, app.imageLoader.configuration);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("Try to initialize ImageLoader which had already")));

        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 3 by 2 PNG; the later width and height checks use these sizes to show that the
        // decoded bitmap came from this server.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB), "png", png);
        // Counts hits on /logo.png so the last assertion can prove the image was downloaded only
        // once.
        final AtomicInteger requests = new AtomicInteger();
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/logo.png", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            final String uri = "http://127.0.0.1:" + server.getAddress().getPort() + "/logo.png";
            final ImageView empty = new ImageView(app);
            // An empty URI leaves the view on the placeholder.
            app.imageLoader.displayImage("", empty);
            assertEquals(R.drawable.logo_placeholder, shownResource(empty));

            final ImageView first = new ImageView(app);
            app.imageLoader.displayImage(uri, first);
            // The placeholder is shown at once, before the download finishes.
            assertEquals(R.drawable.logo_placeholder, shownResource(first));
            assertEquals(3, ((BitmapDrawable) awaitBitmap(first)).getBitmap().getWidth());
            // After the load, the disk cache holds a file for this URI.
            assertTrue(config.diskCache.get(uri).exists());

            final ImageView second = new ImageView(app);
            app.imageLoader.displayImage(uri, second);
            // The second view gets the very same Bitmap object from the memory cache, with no
            // waiting.
            assertSame(((BitmapDrawable) first.getDrawable()).getBitmap(), ((BitmapDrawable) second.getDrawable()).getBitmap());

            ((Map) ((MultiTypeHolder) config.memoryCache).value).clear();
            final ImageView third = new ImageView(app);
            // With the memory cache cleared, the third view still loads. A request count of 1
            // shows it was read back from the disk cache, not fetched again.
            app.imageLoader.displayImage(uri, third);
            assertEquals(2, ((BitmapDrawable) awaitBitmap(third)).getBitmap().getHeight());
            assertEquals(1, requests.get());
        } finally {
            server.stop(0);
        }
    }
}
