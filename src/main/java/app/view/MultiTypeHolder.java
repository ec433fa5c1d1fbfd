/*
 * Holds one value whose real type depends on how the holder was built, and each method casts value
 * to the type it needs. Constructors tag the holder with an integer kind and create or accept the
 * value: content-info builders and wrapped content infos, accessibility collection items, a
 * view-model provider, flat header lists, bitmap caches, a thread pool and others. The
 * two-argument constructor accepts any value, which is how weak view references, popup controllers
 * and PIN state reach the methods that read them. A method called on a holder whose value has
 * another type fails with a ClassCastException, so callers must pair each method with the matching
 * construction.
 */
package app.view;

import fragment.HostCallback;
import fragment.HostController;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ContentInfo;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.profileinstaller.ProfileInstallReceiver;

import app.catalog.CatalogHelper;
import app.catalog.ViewModelFactory;
import app.launcher.item.AppContainer;
import app.launcher.lock.PinFragment;
import app.launcher.lock.PinState;

import util.Checks;
import runtime.KotlinClassRef;
import runtime.Logger;

import accessibility.NodeInfoWrapper;
import accessibility.NodeProviderWrapper;
import action.Action;
import callback.MainThreadCallback;
import contentinfo.ContentInfoHelper;
import diagnostics.ResultCallback;
import emoji.LoadTask;
import emoji.LoaderThreadFactory;
import emoji.MetadataLoader;
import http.HeaderList;
import memorycache.BitmapCache;
import menu.CascadingPopup;
import menu.HoverSubmenuTask;
import menu.MenuContainer;
import menu.MenuEntry;
import menu.PopupMenuInfo;
import pool.TimedPool;
import provider.ModelProviderImpl;
import tasks.TaskScheduler;
import textinput.EditTextHelper;
import textview.TextViewHelper;
import threads.PoolThreadFactory;
import viewcompat.ContentInfoApi;
import viewcompat.ContentInfoBuilderApi;
import viewcompat.ContentInfoWrapper;

import java.io.Serializable;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.text.StringsKt;

import widget.MenuHoverListener;

public class MultiTypeHolder implements ContentInfoBuilderApi, ContentInfoApi, MetadataLoader, BitmapCache, ResultCallback, Action, MenuHoverListener {
    /**
     * Read only by toString in this class; the other methods depend on the value's type, not on
     * this tag.
     */
    public int kind;
    public Object value;
    public static MultiTypeHolder instance;

    /**
     * Wraps platform collection-item info as kind 6, with the heading flag fixed to false and the
     * selected flag taken from the first argument; the toggle-group delegate passes the checked
     * state, row 0, one row, the button's position as the column, and one column.
     */
    public static MultiTypeHolder obtainCollectionItem(boolean selected, int rowIndex, int rowSpan, int columnIndex, int columnSpan) {
        return new MultiTypeHolder(6, AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, false, selected));
    }

    public MultiTypeHolder(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * Picks a fresh value for the kind: 7 is a node provider wrapper that points back at this
     * holder, 10 a timed pool in minutes, 11 an ArrayList sized for 20 entries (ten name/value
     * pairs), 14 an insertion-ordered set and 16 a synchronized HashMap used by the bitmap cache
     * methods. Any other kind gets a plain Object, and a main-looper Handler is constructed with a
     * callback on this holder.
     */
    public MultiTypeHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 7:
                value = new NodeProviderWrapper(this);
                break;
            case 10: {
                TimeUnit unit = TimeUnit.MINUTES;
                Checks.checkParameter(unit, "timeUnit");
                value = new TimedPool(TaskScheduler.DEFAULT, unit);
                break;
            }
            case 11:
                value = new ArrayList(20);
                break;
            case 14:
                value = new LinkedHashSet();
                break;
            case 16:
                value = Collections.synchronizedMap(new HashMap());
                break;
            default:
                value = new Object();
                new Handler(Looper.getMainLooper(), new MainThreadCallback(this));
                break;
        }
    }

    /**
     * Sets only the kind and leaves value null, so any method that dereferences value fails on
     * such a holder.
     */
    public MultiTypeHolder(int i, boolean ignored) {
        this.kind = i;
    }

    public MultiTypeHolder(
            ViewModelStore store,
            ViewModelProvider.Factory factory
    ) {
        this(store, factory, CreationExtras.Empty.INSTANCE);
    }

    /**
     * Kind 22; the store and the extras go through Checks.checkParameter under their names, the
     * factory does not, and all three feed the provider that createViewModel queries.
     */
    public MultiTypeHolder(
            ViewModelStore store,
            ViewModelProvider.Factory factory,
            CreationExtras defaultCreationExtras
    ) {
        this.kind = 22;
        Checks.checkParameter(store, "store");
        Checks.checkParameter(defaultCreationExtras, "defaultCreationExtras");
        this.value = new ModelProviderImpl(store, factory, defaultCreationExtras);
    }

    public MultiTypeHolder(
            ViewModelStoreOwner owner,
            ViewModelFactory factory
    ) {
        // The owner's default creation extras are used when the owner has a default factory.
        // Otherwise the extras are empty.
        this(
                owner.getViewModelStore(),
                factory,
                owner instanceof HasDefaultViewModelProviderFactory
                        ? ((HasDefaultViewModelProviderFactory) owner).getDefaultViewModelCreationExtras()
                        : CreationExtras.Empty.INSTANCE
        );
    }

    public MultiTypeHolder(TextView view) {
        this.kind = 18;
        this.value = new TextViewHelper(view);
    }

    public MultiTypeHolder(EditText view) {
        this.kind = 17;
        this.value = new EditTextHelper(view);
    }

    public MultiTypeHolder(Context appContext) {
        this.kind = 15;
        this.value = appContext.getApplicationContext();
    }

    /**
     * A cached pool: no core threads, no practical upper limit, and idle threads end after 60
     * seconds. The SynchronousQueue hands each task straight to an idle thread, or makes the pool
     * start a new one.
     */
    public MultiTypeHolder(PoolThreadFactory factory) {
        this.kind = 13;
        this.value = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue(), factory);
    }


    /**
     * getClass() throws NullPointerException on null, so a null content info is rejected before it
     * is stored.
     */
    public MultiTypeHolder(ContentInfo contentInfo) {
        this.kind = 5;
        contentInfo.getClass();
        this.value = contentInfo;
    }

    public MultiTypeHolder(ClipData clip, int source) {
        this.kind = 4;
        value = ContentInfoHelper.createBuilder(clip, source);
    }

    /**
     * Reads a private int field of ImageView by reflection. A value is returned only when it is
     * strictly between 0 and Integer.MAX_VALUE, so 120 comes back as 120 while 0, negatives and
     * MAX_VALUE give 0. A missing field or any other failure is logged and also gives 0.
     */
    public static int readImageViewIntField(final ImageView imageView, final String fieldName) {
        int fieldValue = 0;
        try {
            final Field field = ImageView.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            final int f = (Integer) field.get(imageView);
            if (f > 0 && f < Integer.MAX_VALUE) fieldValue = f;
        } catch (Exception e) {
            utils.Logger.error(e);
        }
        return fieldValue;
    }

    public boolean performAccessibilityAction(int i, int i2, Bundle bundle) {
        return false;
    }

    public NodeInfoWrapper getNodeProvider(int virtualViewId) {
        return null;
    }

    public NodeInfoWrapper findNodeProvider(int focus) {
        return null;
    }

    /**
     * The value is a HostController, and its manager runs all pending fragment transactions now,
     * not later.
     */
    public void flushPending() {
        ((HostController) value).manager.executePendingTransactions();
    }

    /**
     * Removes every name/value pair whose name equals url, ignoring case. i visits only names (0,
     * 2, 4 …). After a match both entries are removed and the next pair moves into index i, and i
     * -= 2 then i += 2 keeps i in place so that pair is checked too. Example: [a,1,b,2,a,3] with
     * url a becomes [b,2,a,3], then b at 0 is kept and a at 2 is removed, leaving [b,2].
     */
    public void removeEntry(String url) {
        // Entries are stored as consecutive name/value pairs
        int i = 0;
        while (i < ((ArrayList) value).size()) {
            if (url.equalsIgnoreCase((String) ((ArrayList) value).get(i))) {
                ((ArrayList) value).remove(i);
                ((ArrayList) value).remove(i);
                i -= 2;
            }
            i += 2;
        }
    }

    /**
     * Derives a name for modelClass and asks the provider for the view model stored under the
     * default key prefix plus that name, so each class always maps to the same key.
     */
    public ViewModel createViewModel(Class modelClass) {
        String canonicalName;
        KotlinClassRef classRef = Logger.classReference(modelClass);
        // Anonymous and local classes get no name and end in the IllegalArgumentException below.
        if (classRef.javaClass.isAnonymousClass() || classRef.javaClass.isLocalClass()) {
            canonicalName = null;
        } else if (classRef.javaClass.isArray()) {
            // A primitive component uses its kotlinNames entry plus "Array"; any other array, or a
            // primitive with no entry, falls back to "kotlin.Array".
            Class componentType = classRef.javaClass.getComponentType();
            if (componentType.isPrimitive()) {
                canonicalName = (String) KotlinClassRef.kotlinNames.get(componentType.getName());
                if (canonicalName != null) {
                    canonicalName = canonicalName.concat("Array");
                } else {
                    canonicalName = null;
                }
            } else {
                canonicalName = null;
            }
            if (canonicalName == null) {
                canonicalName = "kotlin.Array";
            }
        } else {
            // Other classes use their kotlinNames entry if one exists, else the Java canonical
            // name.
            canonicalName = (String) KotlinClassRef.kotlinNames.get(classRef.javaClass.getName());
            if (canonicalName == null) {
                canonicalName = classRef.javaClass.getCanonicalName();
            }
        }
        if (canonicalName != null) {
            return ((ModelProviderImpl) value).get(classRef, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(canonicalName));
        }
        throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
    }

    /**
     * The value maps each uri to a weak reference. null is returned both for a uri never put and
     * for a bitmap that has since been garbage-collected.
     */
    @Override
    public Bitmap get(String uri) {
        Reference reference = (Reference) ((Map) value).get(uri);
        if (reference != null) {
            return (Bitmap) reference.get();
        }
        return null;
    }

    /**
     * The value is a weak reference to an ImageView. The bitmap is set only on the main thread and
     * only while the view is still reachable. On any other thread a level-5 log message is
     * written, and false is returned as it is for a collected view.
     */
    public boolean setBitmapIfMainThread(Bitmap bitmap) {
        View view;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if ((view = (View) ((WeakReference) value).get()) != null) {
                ((ImageView) view).setImageBitmap(bitmap);
                return true;
            }
        } else {
            utils.Logger.log(5, null, "Can't set a bitmap into view. You should call ImageLoader on UI thread for it.");
        }
        return false;
    }

    @Override
    public void setExtras(Bundle bundle) {
        ContentInfoHelper.setExtras((ContentInfo.Builder) value, bundle);
    }

    @Override
    public void setLinkUri(Uri uri) {
        ContentInfoHelper.setLinkUri((ContentInfo.Builder) value, uri);
    }

    @Override
    public int getSource() {
        return ((ContentInfo) value).getSource();
    }

    /**
     * Hover tasks are posted with the hovered menu as their token, so onItemHoverExit can cancel
     * just that menu's task.
     */
    @Override
    public void onItemHoverEnter(MenuContainer controllerCallback, MenuEntry window) {
        CascadingPopup popup = (CascadingPopup) value;
        // Clears every pending hover task of the popup before scheduling a new one, so only the
        // latest hover can act.
        popup.handler.removeCallbacksAndMessages(null);
        ArrayList h = popup.showingMenus;
        int size = h.size();
        int i = 0;
        // Linear search for the hovered menu among the showing menus. If it is not showing, i
        // becomes -1 and nothing is scheduled.
        while (true) {
            if (i >= size) {
                i = -1;
                break;
            } else if (controllerCallback == ((PopupMenuInfo) h.get(i)).menu) {
                break;
            } else {
                ++i;
            }
        }
        if (i == -1) {
            return;
        }
        PopupMenuInfo nextInfo = null;
        // The menu shown after the hovered one, or null when the hovered menu is the last.
        if (i + 1 < h.size()) {
            nextInfo = (PopupMenuInfo) h.get(i + 1);
        }
        HoverSubmenuTask task = new HoverSubmenuTask(this, nextInfo, window, controllerCallback);
        // The task runs 200 ms after the hover unless it is cancelled first.
        long uptime = SystemClock.uptimeMillis() + 200L;
        popup.handler.postAtTime(
                task,
                controllerCallback,
                uptime
        );
    }

    /**
     * Runs the load on its own executor with at most one thread, an unbounded queue, and a
     * 15-second idle timeout that ends the thread. The executor is handed to the task.
     */
    @Override
    public void load(CatalogHelper window) {
        LoaderThreadFactory threadFactory = new LoaderThreadFactory("EmojiCompatInitializer");
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        threadPoolExecutor.execute(
                new LoadTask(this, window, threadPoolExecutor)
        );
    }

    /**
     * Stores only a weak reference, so a cached bitmap may later be collected and get then returns
     * null. It always returns true.
     */
    @Override
    public boolean put(String uri, Bitmap bitmap) {
        ((Map) value).put(uri, new WeakReference(bitmap));
        return true;
    }

    /**
     * Same thread and reachability rules as setBitmapIfMainThread. An AnimationDrawable is also
     * started so it plays without a separate call.
     */
    public boolean setDrawableIfMainThread(Drawable drawable) {
        View view;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if ((view = (View) ((WeakReference) value).get()) != null) {
                ((ImageView) view).setImageDrawable(drawable);
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).start();
                }
                return true;
            }
        } else {
            utils.Logger.log(5, null, "Can't set a drawable into view. You should call ImageLoader on UI thread for it.");
        }
        return false;
    }

    @Override
    public ClipData getClip() {
        return ((ContentInfo) value).getClip();
    }

    /**
     * Builds the platform ContentInfo and wraps it in a kind-5 holder, which the getters below
     * read.
     */
    @Override
    public ContentInfoWrapper build() {
        return new ContentInfoWrapper(new MultiTypeHolder(((ContentInfo.Builder) value).build()));
    }

    @Override
    public void onResult(int resultCode, Serializable data) {
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Throwable exception = (Throwable) data;
        }
        ((ProfileInstallReceiver) value).setResultCode(resultCode);
    }

    @Override
    public void execute() {
        ((HostCallback) value).run();
    }

    @Override
    public int getFlags() {
        return ((ContentInfo) value).getFlags();
    }

    @Override
    public ContentInfo getWrapped() {
        return (ContentInfo) value;
    }

    /**
     * Removes only the messages whose token is cb, which cancels that menu's pending hover task
     * and leaves the others.
     */
    @Override
    public void onItemHoverExit(MenuContainer cb, MenuEntry w) {
        ((CascadingPopup) value).handler.removeCallbacksAndMessages(cb);
    }

    @Override
    public void setFlags(int source) {
        ContentInfoHelper.setFlags((ContentInfo.Builder) value, source);
    }

    /**
     * Here value is the parameter and the list is this.value. The name is appended as given and
     * the value trimmed, keeping the alternating name/value layout that removeEntry and
     * buildHeaders rely on.
     */
    public void addHeader(String key, String value) {
        Checks.checkParameter(key, "name");
        Checks.checkParameter(value, "value");
        ArrayList headers = (ArrayList) this.value;
        headers.add(key);
        headers.add(StringsKt.trim((CharSequence) value).toString());
    }

    /**
     * Copies the flat list in order, so headers Accept: text/html and Host: x give [Accept,
     * text/html, Host, x].
     */
    public HeaderList buildHeaders() {
        return new HeaderList((String[]) ((ArrayList) value).toArray(new String[0]));
    }

    @Override
    public String toString() {
        return switch (kind) {
            case 5 -> "ContentInfoCompat{" + value + "}";
            default -> super.toString();
        };
    }

    /**
     * Once the view is collected this falls back to the holder's own hash, so the result can
     * change over time.
     */
    public int getViewHashCode() {
        View view = (View) ((WeakReference) value).get();
        return view == null ? hashCode() : view.hashCode();
    }

    public ImageView getImageView() {
        View view = (View) ((WeakReference) value).get();
        return (ImageView) view;
    }

    /**
     * Appends the digit to the current input, treating a null input as empty.
     */
    public void appendPinDigit(char digit) {
        PinState pinState = (PinState) this.value;
        final String currentInput = (String) pinState.input.getValue();
        final String newInput = (currentInput != null ? currentInput : "") + digit;
        pinState.input.setValue(newInput);
        // The input is checked once six digits have been entered
        if (newInput.length() == 6) {
            // A match starts the app download when the container has a URL, then dismisses the
            // fragment; a mismatch clears the input so a new PIN can be typed.
            if (newInput.equals(pinState.expectedPin)) {
                PinFragment fragment = pinState.fragment;
                AppContainer appContainer = fragment.appContainer;
                if (appContainer != null) {
                    String url = appContainer.appInfo.getUrl();
                    if (url != null) {
                        Context context = fragment.requireContext();
                        AppContainer appContainer2 = fragment.appContainer;
                        if (appContainer2 != null) {
                            // A null id from enqueueDownload leaves downloadingId unchanged, but
                            // the fragment is still dismissed below.
                            final Number id_ = CatalogHelper.enqueueDownload(context, url, appContainer2.appInfo.name);
                            if (id_ != null) {
                                final long id = id_.longValue();
                                AppContainer appContainer3 = fragment.appContainer;
                                if (appContainer3 != null){
                                    appContainer3.downloadingId = id;
                                } else {
                                    Checks.throwUninitialized("appContainer");
                                    throw null;
                                }
                            }
                        } else {
                            Checks.throwUninitialized("appContainer");
                            throw null;
                        }
                    }
                } else {
                    Checks.throwUninitialized("appContainer");
                    throw null;
                }
                fragment.dismissInternal(true, false);
            } else {
                pinState.input.setValue("");
            }
        }
    }
}
