/*
 * Checks that MultiTypeHolder takes on a different role depending on which constructor builds it.
 * The roles covered are a header builder, a bitmap cache, an image-view wrapper, a content-info
 * builder, accessibility objects, a view-model provider, a submenu hover handler, an emoji loader,
 * a profile-result reporter and fragment host calls. Each test builds its own holders and shares
 * no state with the others. Robolectric supplies the application context and a paused main looper,
 * which the tests advance by hand.
 */
package launcher;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.ContentInfo;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.profileinstaller.ProfileInstallReceiver;

import app.view.MultiTypeHolder;

import fragment.HostCallback;
import fragment.HostController;

import menu.CascadingPopup;
import menu.MenuContainer;
import menu.MenuEntry;
import menu.PopupMenuInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import viewcompat.ContentInfoWrapper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main looper stays paused until a test idles it, so posted work and delays run only when a
 * test calls idle or idleFor.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiTypeHolderTest {
    /**
     * Public, static and empty, so ViewModelProvider.NewInstanceFactory can build it through its
     * no-argument constructor, unlike the local and anonymous classes further down.
     */
    public static class Model extends ViewModel {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void headersAreTrimmedRemovedIgnoringCaseAndBuilt() {
        // Trace: three adds give Accept, X-Id and accept, and removeEntry("ACCEPT") drops both
        // Accept entries whatever their case. That leaves the flat name/value array {"X-Id", "7"}.
        // Re-adding Accept appends it at indexes 2 and 3, and its value comes back trimmed.
        final MultiTypeHolder headers = new MultiTypeHolder(11);
        headers.addHeader("Accept", " text/html ");
        headers.addHeader("X-Id", "7");
        headers.addHeader("accept", "*/*");
        headers.removeEntry("ACCEPT");
        assertArrayEquals(new String[]{"X-Id", "7"}, headers.buildHeaders().namesAndValues);
        headers.addHeader("Accept", " text/html ");
        assertEquals("text/html", headers.buildHeaders().namesAndValues[3]);
    }

    @Test
    public void theBitmapCacheAndTheImageViewWrapper() throws Exception {
        final MultiTypeHolder cache = new MultiTypeHolder(16);
        final Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        // put reports true on storing, and a key never put gives null.
        assertTrue(cache.put("uri", bitmap));
        assertSame(bitmap, cache.get("uri"));
        assertNull(cache.get("other"));

        final ImageView view = new ImageView(context());
        // The wrapper holds the view only through a WeakReference, yet reports the view's own hash
        // code.
        final MultiTypeHolder wrapper = new MultiTypeHolder(12, new WeakReference<View>(view));
        assertEquals(view.hashCode(), wrapper.getViewHashCode());
        final AtomicBoolean offMainThread = new AtomicBoolean(true);
        // A call from a worker thread returns false and leaves the view without a drawable; join
        // makes the result visible before it is asserted.
        final Thread worker = new Thread(() -> offMainThread.set(wrapper.setBitmapIfMainThread(bitmap)));
        worker.start();
        worker.join();
        assertFalse(offMainThread.get());
        assertNull(view.getDrawable());
        // The test thread is Robolectric's main thread, so here the bitmap is set and the view
        // shows a BitmapDrawable of that same bitmap.
        assertTrue(wrapper.setBitmapIfMainThread(bitmap));
        assertSame(bitmap, ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap());
        final AnimationDrawable animation = new AnimationDrawable();
        animation.addFrame(new android.graphics.drawable.ColorDrawable(), 10);
        assertTrue(wrapper.setDrawableIfMainThread(animation));
        // Setting an AnimationDrawable also starts it.
        assertTrue(animation.isRunning());

        view.setMaxWidth(40);
        // The int field is read by its ImageView field name; a name that matches no field gives 0
        // instead of an exception.
        assertEquals(40, MultiTypeHolder.readImageViewIntField(view, "mMaxWidth"));
        assertEquals(0, MultiTypeHolder.readImageViewIntField(view, "mMaxHeight"));
        assertEquals(0, MultiTypeHolder.readImageViewIntField(view, "noSuchField"));
    }

    @Test
    public void contentInfoIsBuiltAndWrappedAndCollectionItemsAreObtained() {
        final ClipData clip = ClipData.newPlainText("label", "text");
        // The builder starts from the clip and its source, and flags and link URI are added before
        // build. The wrapper's compat object exposes all of them, and the link URI sits on the
        // wrapped platform ContentInfo.
        final MultiTypeHolder builder = new MultiTypeHolder(clip, ContentInfo.SOURCE_CLIPBOARD);
        builder.setFlags(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT);
        builder.setLinkUri(Uri.parse("https://example.org"));
        final ContentInfoWrapper wrapper = builder.build();
        assertEquals(ContentInfo.SOURCE_CLIPBOARD, wrapper.compat.getSource());
        assertEquals(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT, wrapper.compat.getFlags());
        assertSame(clip, wrapper.compat.getClip());
        assertEquals(Uri.parse("https://example.org"), wrapper.compat.getWrapped().getLinkUri());
        assertTrue(wrapper.toString().startsWith("ContentInfoCompat{"));

        // With arguments (true, 0, 1, 2, 1), the item reports column index 2 and is selected.
        final AccessibilityNodeInfo.CollectionItemInfo item =
                (AccessibilityNodeInfo.CollectionItemInfo) MultiTypeHolder.obtainCollectionItem(true, 0, 1, 2, 1).value;
        assertEquals(2, item.getColumnIndex());
        assertTrue(item.isSelected());
        // A holder built from 7 alone holds a node provider that creates no node and handles no
        // action.
        final android.view.accessibility.AccessibilityNodeProvider provider =
                (android.view.accessibility.AccessibilityNodeProvider) new MultiTypeHolder(7).value;
        assertNull(provider.createAccessibilityNodeInfo(1));
        assertFalse(provider.performAction(1, AccessibilityNodeInfo.ACTION_CLICK, null));
    }

    @Test
    public void viewModelsAreOnePerClassAndLocalOrAnonymousClassesAreRejected() {
        // One provider over a fresh store: asking twice for the same class gives the same
        // instance.
        final MultiTypeHolder provider = new MultiTypeHolder(new ViewModelStore(), new ViewModelProvider.NewInstanceFactory());
        final ViewModel model = provider.createViewModel(Model.class);
        assertSame(model, provider.createViewModel(Model.class));
        class Local extends ViewModel {
        }
        // Local and anonymous ViewModel classes are refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> provider.createViewModel(Local.class));
        assertThrows(IllegalArgumentException.class, () -> provider.createViewModel(new ViewModel() {
        }.getClass()));
    }

    @Test
    public void aHoveredEntryOpensItsSubmenuAfter200MillisecondsUnlessThePointerLeaves() {
        // Menus first and second are showing and the submenu is hidden; hover targets first.
        final MenuContainer first = new MenuContainer();
        final MenuContainer second = new MenuContainer();
        final MenuContainer submenu = new MenuContainer();
        submenu.showing = false;
        final MenuEntry entry = new MenuEntry(submenu);
        final MultiTypeHolder hover = new MultiTypeHolder(0, new CascadingPopup(new Handler(Looper.getMainLooper()),
                new ArrayList<>(Arrays.asList(new PopupMenuInfo(first), new PopupMenuInfo(second)))));

        // Enter followed at once by exit cancels the pending open, so even 300 ms later second
        // still shows.
        hover.onItemHoverEnter(first, entry);
        hover.onItemHoverExit(first, entry);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(second.showing);
        hover.onItemHoverEnter(first, entry);
        // After 199 ms nothing has happened; the extra 1 ms reaches 200 ms, at which point second
        // closes, the submenu shows and first records the entry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
        assertTrue(second.showing);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(second.showing);
        assertTrue(submenu.showing);
        assertSame(entry, first.openedEntry);
    }

    @Test
    public void theEmojiLoaderRunsOnItsOwnThreadAndReportsAMissingFontProvider() throws Exception {
        // load runs on its own thread, so the log line arrives later; the loop polls up to 250 ×
        // 20 ms, about 5 s.
        new MultiTypeHolder(context()).load(null);
        for (int i = 0; i < 250 && ShadowLog.getLogs().stream().noneMatch(log -> log.msg.startsWith("EmojiCompat font provider")); i++) {
            Thread.sleep(20);
        }
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("EmojiCompat font provider not available")));
    }

    /**
     * Reports result code 11 on the ordered broadcast it receives.
     */
    public static class ResultReceiver extends ProfileInstallReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            new MultiTypeHolder(0, this).onResult(11, null);
        }
    }

    @Test
    public void theProfileResultAndTheFragmentHostCalls() {
        final AtomicInteger result = new AtomicInteger();
        context().registerReceiver(new ResultReceiver(), new android.content.IntentFilter("test.PROFILE"));
        // The final receiver reads the result code after ResultReceiver has run; the initial code
        // is 0, so 11 proves onResult set it.
        context().sendOrderedBroadcast(new Intent("test.PROFILE"), null, new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                result.set(getResultCode());
            }
        }, null, 0, null, null);
        // Idling delivers the broadcast to both receivers.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11, result.get());

        final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final Fragment fragment = new Fragment();
        // commit only queues the transaction; finding the fragment right after flushPending, with
        // no idle in between, shows that flushPending ran it.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "added").commit();
        new MultiTypeHolder(0, new HostController(activity.getSupportFragmentManager())).flushPending();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("added"));
        final List<String> ran = new ArrayList<>();
        // execute runs the callback at once and just once.
        new MultiTypeHolder(0, new HostCallback(() -> ran.add("ran"))).execute();
        assertEquals(Arrays.asList("ran"), ran);
    }
}
