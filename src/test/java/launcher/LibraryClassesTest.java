/*
 * Exercises library-level classes of the app one at a time under Robolectric: the initializer
 * graph, sectioned parcels, saved-state creators, the accessibility delegate over Material
 * widgets, the outside-touch layout, the tagged broadcast receiver and the data-binding mapper.
 * Each test builds its objects directly and drives them through their public methods. The only
 * state shared between tests is the static created list, which the initializer test clears before
 * it uses it.
 */
package launcher;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.customview.view.AbsSavedState;
import androidx.fragment.app.FragmentActivity;

import app.concurrent.AppExecutors;
import app.init.AppInitializer;
import app.init.Initializer;
import app.parcel.ParcelSectionReader;
import app.ui.OutsideTouchFrameLayout;
import app.ui.TaggedReceiver;
import app.ui.WindowDelegate;
import app.view.ParcelableCreatorFactory;
import app.view.WrappedAccessibilityDelegate;

import com.galvilia.galvilia.DataBinderMapperImpl;
import com.galvilia.galvilia.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.MaterialCalendar;
import com.google.android.material.datepicker.SingleDateSelector;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import pincode.PinCodeBinding;
import pincode.PinDotsBinding;
import pincode.PinNumpadBinding;
import pincode.ProgressRowBinding;
import support.InitializationException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibraryClassesTest {
    /**
     * Records each Initializer.create call in order. It is static because AppInitializer builds
     * the initializers itself from their class names, so the test can only observe them through
     * this list.
     */
    public static final List<String> created = new ArrayList<>();

    /**
     * Has no dependencies, so it can be created first.
     */
    public static class First implements Initializer {
        public Object create(Context context) {
            created.add("first");
            return "first";
        }

        public List<Class<?>> dependencies() {
            return Collections.emptyList();
        }
    }

    /**
     * Depends on First, so First must be created before it, even when the metadata names Second
     * first.
     */
    public static class Second implements Initializer {
        public Object create(Context context) {
            created.add("second");
            return "second";
        }

        public List<Class<?>> dependencies() {
            return Collections.singletonList(First.class);
        }
    }

    /**
     * Names itself as its own dependency, the shortest possible cycle.
     */
    public static class Cycle implements Initializer {
        public Object create(Context context) {
            return null;
        }

        public List<Class<?>> dependencies() {
            return Collections.singletonList(Cycle.class);
        }
    }

    /**
     * Builds the manifest-style metadata bundle. Each named class maps to the value
     * androidx.startup. One extra key holds another value; it must be passed over, or loading the
     * nonexistent class would fail every discovery.
     */
    public static Bundle initializers(String... classNames) {
        final Bundle metadata = new Bundle();
        metadata.putString("not.an.Initializer", "something else");
        for (String name : classNames) {
            metadata.putString(name, "androidx.startup");
        }
        return metadata;
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void appInitializerCreatesEachOnceAfterItsDependenciesAndReportsCyclesAndMissingClasses() {
        // Cleared first because the list is static and would otherwise keep entries from an
        // earlier run.
        created.clear();
        final AppInitializer initializer = new AppInitializer(context());
        initializer.discoverInitializers(initializers(Second.class.getName(), First.class.getName()));
        // Second is listed first, yet First is created before it, and each is created once.
        assertEquals(Arrays.asList("first", "second"), created);
        // Asking again for Second returns the stored result without calling create; the size
        // staying at 2 proves this.
        assertEquals("second", initializer.initializeRecursively(Second.class, new java.util.HashSet<>()));
        assertEquals(2, created.size());
        // A class that depends on itself is reported as an InitializationException instead of
        // recursing forever.
        assertThrows(InitializationException.class, () -> new AppInitializer(context()).discoverInitializers(initializers(Cycle.class.getName())));
        final InitializationException missing = assertThrows(InitializationException.class,
                () -> new AppInitializer(context()).discoverInitializers(initializers("no.such.Initializer")));
        // A name that cannot be loaded is also an InitializationException, with the
        // ClassNotFoundException kept as its cause.
        assertTrue(missing.getCause() instanceof ClassNotFoundException);
        // AppExecutors hands out one shared instance.
        assertSame(AppExecutors.getInstance(), AppExecutors.getInstance());
    }

    @Test
    public void parcelSectionsAreFoundAgainAndSubReadersNest() {
        final Parcel parcel = Parcel.obtain();
        // Writing goes through the same class. Each startField opens a numbered section, and the
        // plain Parcel writes that follow fill it.
        final ParcelSectionReader writer = new ParcelSectionReader(parcel);
        writer.startField(1);
        // Field 1 holds a nested run of fields 5 and 6, written through a sub-reader of the outer
        // writer.
        final ParcelSectionReader innerWriter = writer.createSubReader();
        innerWriter.startField(5);
        parcel.writeInt(55);
        innerWriter.startField(6);
        parcel.writeInt(66);
        writer.startField(2);
        parcel.writeInt(22);
        writer.startField(3);
        parcel.writeString("three");
        parcel.setDataPosition(0);

        final ParcelSectionReader reader = new ParcelSectionReader(parcel);
        // readField(2) must step over field 1 and all its nested content to reach field 2's int.
        assertTrue(reader.readField(2));
        assertEquals(22, parcel.readInt());
        assertTrue(reader.readField(3));
        assertEquals("three", parcel.readString());
        // After field 3 has been read, asking for field 1 fails: the reader does not go back to an
        // earlier section.
        assertFalse(reader.readField(1));

        parcel.setDataPosition(0);
        final ParcelSectionReader again = new ParcelSectionReader(parcel);
        // Rewinding the parcel and starting a fresh reader makes field 1 reachable again.
        assertTrue(again.readField(1));
        final ParcelSectionReader inner = again.createSubReader();
        // A sub-reader carries a two-space prefix.
        assertEquals("  ", inner.prefix);
        // Inside field 1, field 6 is found past field 5.
        assertTrue(inner.readField(6));
        assertEquals(66, parcel.readInt());
        // Back on the outer reader, field 2 still follows the whole nested run.
        assertTrue(again.readField(2));
        assertEquals(22, parcel.readInt());
    }

    @Test
    public void eachCreatorKindReadsItsStateAndKindThreeIsTheSharedEmptyState() {
        // Entry i is the class that creator kind i makes. Entry 3 is AbsSavedState itself, and
        // that kind returns the shared EMPTY_STATE instead of a new object.
        final List<Class<?>> types = Arrays.asList(app.view.ViewState.class, layout.LayoutState.class, list.ListState.class,
                AbsSavedState.class, scroll.ScrollState.class, widget.WidgetState.class, panel.PanelState.class,
                container.ContainerState.class, item.ItemState.class);
        for (int kind = 0; kind < types.size(); kind++) {
            final ParcelableCreatorFactory creator = new ParcelableCreatorFactory(kind);
            // Both createFromParcel overloads, with and without a class loader, must give the same
            // kind of state.
            for (boolean withLoader : new boolean[]{true, false}) {
                final Parcel parcel = Parcel.obtain();
                // Each state's AbsSavedState constructor first reads a parcelable super state;
                // writing null makes that read give none.
                parcel.writeParcelable(null, 0);
                parcel.setDataPosition(0);
                final Object state = withLoader ? creator.createFromParcel(parcel, getClass().getClassLoader()) : creator.createFromParcel(parcel);
                assertTrue(kind == 3 ? state == AbsSavedState.EMPTY_STATE : state.getClass() == types.get(kind));
            }
            // newArray(2) must give an array whose element type is the matching state class.
            assertSame(types.get(kind), creator.newArray(2).getClass().getComponentType());
        }
        assertSame(AbsSavedState.EMPTY_STATE, emptyState(null));
        // Kind 3 with no super state gives EMPTY_STATE. When a super state is present,
        // AbsSavedState's creator throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> emptyState(new Bundle()));
    }

    /**
     * Puts superState alone in a fresh parcel and reads it back through a kind 3 creator.
     */
    public static Object emptyState(Bundle superState) {
        final Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(superState, 0);
        parcel.setDataPosition(0);
        return new ParcelableCreatorFactory(3).createFromParcel(parcel, LibraryClassesTest.class.getClassLoader());
    }

    /**
     * Fills a fresh node through a WrappedAccessibilityDelegate of the given kind. widget is the
     * object that kind describes, and host is the view the node is for.
     */
    public static AccessibilityNodeInfo node(int kind, Object widget, View host) {
        final AccessibilityNodeInfo info = AccessibilityNodeInfo.obtain();
        new WrappedAccessibilityDelegate(kind, widget).onInitializeAccessibilityNodeInfo(host, info);
        return info;
    }

    @Test
    public void theAccessibilityDelegateDescribesMaterialWidgets() {
        final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The FragmentActivity can host the calendar fragment, and the Material theme lets
        // Material widgets resolve their attributes.
        final Context material = new ContextThemeWrapper(activity, com.google.android.material.R.style.Theme_MaterialComponents_Light);

        final CheckableImageButton checkable = new CheckableImageButton(material);
        checkable.setChecked(true);
        // Kind 0 copies a CheckableImageButton's checked state onto the node (checked and
        // checkable) and onto the event.
        assertTrue(node(0, checkable, checkable).isChecked());
        assertTrue(node(0, checkable, checkable).isCheckable());
        final AccessibilityEvent event = AccessibilityEvent.obtain();
        new WrappedAccessibilityDelegate(0, checkable).onInitializeAccessibilityEvent(checkable, event);
        assertTrue(event.isChecked());

        final NavigationMenuItemView menuView = new NavigationMenuItemView(material);
        final MenuItemImpl menuItem = (MenuItemImpl) new MenuBuilder(material).add("Item");
        menuItem.setCheckable(true);
        menuView.initialize(menuItem, 0);
        // Kind 1 reads checkability from a NavigationMenuItemView initialized with a checkable
        // menu item.
        assertTrue(node(1, menuView, menuView).isCheckable());

        final MaterialCalendar<Long> calendar = MaterialCalendar.newInstance(new SingleDateSelector(),
                com.google.android.material.R.style.ThemeOverlay_MaterialComponents_MaterialCalendar, new CalendarConstraints.Builder()
                        .setOpenAt(com.google.android.material.datepicker.MaterialDatePicker.thisMonthInUtcMilliseconds()).build());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, calendar).commitNow();
        // Kind 2 sets the calendar node's hint to what the toggle would do next. It offers year
        // selection while days show and day selection after the toggle has been clicked.
        assertEquals(activity.getString(R.string.mtrl_picker_toggle_to_year_selection), node(2, calendar, calendar.requireView()).getHintText().toString());
        calendar.requireView().findViewById(com.google.android.material.R.id.month_navigation_fragment_toggle).performClick();
        assertEquals(activity.getString(R.string.mtrl_picker_toggle_to_day_selection), node(2, calendar, calendar.requireView()).getHintText().toString());

        final MaterialButtonToggleGroup group = new MaterialButtonToggleGroup(material);
        final MaterialButton[] buttons = {new MaterialButton(material), new MaterialButton(material), new MaterialButton(material)};
        for (MaterialButton button : buttons) {
            button.setCheckable(true);
            group.addView(button);
        }
        buttons[1].setVisibility(View.GONE);
        buttons[2].setChecked(true);
        // Kind 3 gives a toggle-group button its collection item info. The GONE middle button is
        // not counted, so the checked third button sits in column 1 and is selected.
        final AccessibilityNodeInfo.CollectionItemInfo itemInfo = node(3, group, buttons[2]).getCollectionItemInfo();
        assertEquals(1, itemInfo.getColumnIndex());
        assertTrue(itemInfo.isSelected());
        // The first button keeps column 0.
        assertEquals(0, node(3, group, buttons[0]).getCollectionItemInfo().getColumnIndex());
    }

    @Test
    public void anOutsideTouchClosesThePanelAndKeysGoToTheWindowFirst() {
        final List<String> calls = new ArrayList<>();
        // The delegate records each call. It returns a string as the panel so closePanel's
        // argument shows in the log, and it reports only BACK as handled.
        final OutsideTouchFrameLayout layout = new OutsideTouchFrameLayout(new WindowDelegate() {
            public Object getPanel(int featureId) {
                return "panel " + featureId;
            }

            public void closePanel(Object panel, boolean doCallback) {
                calls.add("close " + panel);
            }

            public boolean dispatchKeyEvent(KeyEvent event) {
                calls.add("key " + event.getKeyCode());
                return event.getKeyCode() == KeyEvent.KEYCODE_BACK;
            }
        }, new ContextThemeWrapper(context(), androidx.appcompat.R.style.Theme_AppCompat));
        // Laid out at 100 by 100 so touches just past the right edge can be placed.
        layout.layout(0, 0, 100, 100);
        // x 104, four pixels past the edge, still counts as inside and is not intercepted.
        assertFalse(layout.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 104, 50, 0)));
        // x 106 counts as outside: it is intercepted and closes panel 0, which is the only close
        // in the log.
        assertTrue(layout.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 106, 50, 0)));
        assertTrue(layout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(layout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        // Keys went to the window delegate and its answer was returned: true for BACK (code 4),
        // false for A (code 29).
        assertEquals(Arrays.asList("close panel 0", "key 4", "key 29"), calls);
    }

    @Test
    public void aKindZeroReceiverForwardsEachBroadcast() {
        final List<String> heard = new ArrayList<>();
        // Kind 0 wraps a BroadcastListener, which takes no arguments, and calls it for each
        // matching broadcast.
        context().registerReceiver(new TaggedReceiver(0, (events.BroadcastListener) () -> heard.add("heard")), new IntentFilter("test.PING"));
        context().sendBroadcast(new Intent("test.PING"));
        // Broadcasts reach receivers through the main looper, so it is idled before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("heard"), heard);
    }

    @Test
    public void theMapperBindsItsLayoutsAndRejectsUnknownIdsAndWrongTags() {
        final LayoutInflater inflater = LayoutInflater.from(context());
        final View pinView = inflater.inflate(R.layout.fragment_pin_code, null);
        final PinCodeBinding pin = (PinCodeBinding) new DataBinderMapperImpl().getDataBinder(pinView, R.layout.fragment_pin_code);
        // Binding the inflated PIN screen stores the binding as the root's dataBinding tag.
        assertSame(pin, pinView.getTag(R.id.dataBinding));
        assertSame(pin, pin.dotsBinding.containingBinding);
        // The included dots and numpad bindings both point back to the PIN binding that contains
        // them.
        assertSame(pin, pin.numpadBinding.containingBinding);
        // The numpad's key10 is the 0 key.
        assertEquals("0", pin.numpadBinding.key10.getText().toString());
        assertTrue(new DataBinderMapperImpl().getDataBinder(inflater.inflate(R.layout.layout_pin_code_numpad, null), R.layout.layout_pin_code_numpad) instanceof PinNumpadBinding);
        assertTrue(new DataBinderMapperImpl().getDataBinder(inflater.inflate(R.layout.layout_pin_code_dots, null), R.layout.layout_pin_code_dots) instanceof PinDotsBinding);

        // A layout the mapper does not know gives null; an empty view array does too.
        assertNull(new DataBinderMapperImpl().getDataBinder(inflater.inflate(R.layout.activity_main, null), R.layout.activity_main));
        assertNull(new DataBinderMapperImpl().getDataBinder(new View[0], R.layout.fragment_pin_code));
        final LinearLayout dots = new LinearLayout(context());
        assertEquals("view must have a tag",
                assertThrows(RuntimeException.class, () -> new DataBinderMapperImpl().getDataBinder(dots, R.layout.layout_pin_code_dots)).getMessage());
        dots.setTag("layout/other_0");
        // A tag naming another layout gives IllegalArgumentException with the expected layout and
        // the received tag.
        assertEquals("The tag for layout_pin_code_dots is invalid. Received: layout/other_0",
                assertThrows(IllegalArgumentException.class, () -> new DataBinderMapperImpl().getDataBinder(dots, R.layout.layout_pin_code_dots)).getMessage());
        dots.setTag("layout/layout_pin_code_dots_0");
        // With the right tag, a bare LinearLayout has none of the layout's child views, and
        // binding it throws NullPointerException.
        assertThrows(NullPointerException.class, () -> new DataBinderMapperImpl().getDataBinder(dots, R.layout.layout_pin_code_dots));

        // ProgressRowBinding inflates into a parent and exposes the root, label and progress bar
        // as the views found under those ids.
        final ProgressRowBinding row = ProgressRowBinding.inflate(inflater, new FrameLayout(context()));
        assertSame(row.rootView, row.getRoot());
        assertSame(row.label, row.getRoot().findViewById(R.id.app_label));
        assertSame(row.progressBar, row.getRoot().findViewById(R.id.progress_bar));
    }
}
