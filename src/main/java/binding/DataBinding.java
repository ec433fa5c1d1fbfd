package binding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.galvilia.galvilia.DataBinderMapperImpl;
import com.galvilia.galvilia.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

/**
 * The binding runtime that the generated layout bindings extend. A binding keeps dirty flags of
 * its own; this base finds the layout's views, observes the LiveData fields that the binding
 * registers, and runs the binding's pass (executeBindings) on the main thread when something
 * changed. An included binding leaves the scheduling to the binding that contains it.
 */
public abstract class DataBinding {
    public static final int BINDING_TAG_KEY = R.id.dataBinding;

    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public final View root;
    public DataBinding containingBinding;
    public LifecycleOwner lifecycleOwner;
    public boolean pendingRebind;
    public final FieldObserver[] localFieldObservers;
    /**
     * Told the id of each property whose value the binding was handed.
     */
    public final List<IntConsumer> propertyCallbacks = new ArrayList<>();

    public DataBinding(View root, int localFieldCount) {
        this.root = root;
        this.localFieldObservers = new FieldObserver[localFieldCount];
    }

    /**
     * Executes the bindings: applies what the dirty flags mark to the views.
     */
    public abstract void executeBindings();

    /**
     * Whether any flag is dirty.
     */
    public abstract boolean hasPendingBindings();

    /**
     * Marks everything dirty and asks for a pass.
     */
    public abstract void invalidateAll();

    /**
     * A registered field changed; returns whether that marked anything dirty.
     */
    public abstract boolean onFieldChange(int localFieldId, int fieldId, Object object);

    /**
     * Runs the pass now when anything is dirty.
     */
    public void executePendingBindings() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    /**
     * Asks for a pass on the main thread; an included binding asks the one that contains it.
     */
    public void requestRebind() {
        if (containingBinding != null) {
            containingBinding.requestRebind();
            return;
        }
        synchronized (this) {
            if (pendingRebind) {
                return;
            }
            pendingRebind = true;
        }
        MAIN_HANDLER.post(() -> {
            synchronized (this) {
                pendingRebind = false;
            }
            executePendingBindings();
        });
    }

    /**
     * Registered LiveData fields are observed while this owner is started.
     */
    public void setLifecycleOwner(LifecycleOwner owner) {
        lifecycleOwner = owner;
        for (FieldObserver observer : localFieldObservers) {
            if (observer != null) {
                observer.data.removeObserver(observer);
                if (owner != null) {
                    observer.data.observe(owner, observer);
                }
            }
        }
    }

    /**
     * Registers data as local field localFieldId, replacing what was there; returns false when it
     * was already registered.
     */
    public boolean updateLiveDataRegistration(int localFieldId, LiveData<?> data) {
        final FieldObserver current = localFieldObservers[localFieldId];
        if (current != null && current.data == data) {
            return false;
        }
        if (current != null) {
            current.data.removeObserver(current);
            localFieldObservers[localFieldId] = null;
        }
        if (data != null) {
            final FieldObserver observer = new FieldObserver(localFieldId, data);
            localFieldObservers[localFieldId] = observer;
            if (lifecycleOwner != null) {
                data.observe(lifecycleOwner, observer);
            }
        }
        return true;
    }

    public void notifyPropertyChanged(int fieldId) {
        for (IntConsumer callback : propertyCallbacks) {
            callback.accept(fieldId);
        }
    }

    /**
     * A registered LiveData field: each new value goes to onFieldChange with field id 0.
     */
    public final class FieldObserver implements Observer<Object> {
        public final int localFieldId;
        public final LiveData<?> data;

        public FieldObserver(int localFieldId, LiveData<?> data) {
            this.localFieldId = localFieldId;
            this.data = data;
        }

        @Override
        public void onChanged(Object value) {
            if (onFieldChange(localFieldId, 0, data)) {
                requestRebind();
            }
        }
    }

    /**
     * The binding of an inflated layout, made by the app's mapper or, when it does not know the
     * layout, by one of its dependencies; null when none does.
     */
    public static DataBinding bind(View view, int layoutId) {
        final BinderMapper mapper = new DataBinderMapperImpl();
        DataBinding binding = mapper.getDataBinder(view, layoutId);
        for (BinderMapper dependency : mapper.collectDependencies()) {
            if (binding == null) {
                binding = dependency.getDataBinder(view, layoutId);
            }
        }
        return binding;
    }

    /**
     * Fills bindings from the layout under view: the root (tag "layout/..._0") goes to slot 0, a
     * view tagged "binding_N" to slot N, a view whose id viewsWithIds lists to that slot, and an
     * included layout that includes names, bound by its own mapper, to its slot. A view that is
     * already bound, and everything under it, is skipped.
     */
    public static void mapBindings(View view, Object[] bindings, IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
        if (view.getTag(BINDING_TAG_KEY) instanceof DataBinding) {
            return;
        }
        final Object tag = view.getTag();
        final String tagText = tag instanceof String ? (String) tag : null;
        int index = -1;
        if (isRoot && tagText != null && tagText.startsWith("layout")) {
            index = 0;
        } else if (tagText != null && tagText.startsWith("binding_")) {
            index = Integer.parseInt(tagText.substring("binding_".length()));
        } else if (viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        final ViewGroup group = (ViewGroup) view;
        final boolean hasIncludes = includes != null && index >= 0 && index < includes.layouts.length && includes.layouts[index] != null;
        for (int i = 0; i < group.getChildCount(); i++) {
            final View child = group.getChildAt(i);
            final int include = hasIncludes ? includedLayout(includes.layouts[index], child.getTag()) : -1;
            if (include >= 0) {
                bindings[includes.indexes[index][include]] = bind(child, includes.layoutIds[index][include]);
            } else {
                mapBindings(child, bindings, includes, viewsWithIds, false);
            }
        }
    }

    /**
     * The position in layoutNames of the layout whose root carries tag ("layout/name_0"), or -1.
     */
    public static int includedLayout(String[] layoutNames, Object tag) {
        for (int i = 0; i < layoutNames.length; i++) {
            if (("layout/" + layoutNames[i] + "_0").equals(tag)) {
                return i;
            }
        }
        return -1;
    }
}
