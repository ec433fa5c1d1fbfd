/*
 * Binds the eleven buttons of a PIN keypad, looked up from the inflated view by index, to one
 * ClickCallback each, built with this binding and that button's own number. The constructor maps
 * the views, builds every listener and then calls invalidateAll, so the first executeBindings pass
 * attaches them. The binding observes no fields, so onFieldChange never marks anything dirty.
 */
package pincode;

import binding.DataBinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import callback.ClickCallback;
import app.view.MultiTypeHolder;

public final class PinNumpadBinding extends DataBinding {

    public final Button key1;

    public final Button key10;

    public final Button key11;

    public final Button key2;

    public final Button key3;

    public final Button key4;

    public final Button key5;

    public final Button key6;

    public final Button key7;

    public final Button key8;

    public final Button key9;
    public final ClickCallback key10Listener;
    public final ClickCallback key11Listener;
    public final ClickCallback key9Listener;
    public final ClickCallback key7Listener;
    public final ClickCallback key8Listener;
    public final ClickCallback key5Listener;
    public final ClickCallback key6Listener;
    public final ClickCallback key3Listener;
    public final ClickCallback key4Listener;
    public final ClickCallback key1Listener;
    public final ClickCallback key2Listener;
    /**
     * PinCodeBinding assigns this from the view model's pinState, or null when there is no model.
     */
    public MultiTypeHolder pinState;
    /**
     * Every read and write here holds this object's monitor; PinCodeBinding also ORs bits into it
     * under the same lock.
     */
    public long mDirtyFlags;

    public PinNumpadBinding(View view) {
        super(view, 0);
        // All bits set until invalidateAll below narrows the flags to bit 2.
        this.mDirtyFlags = -1L;
        // The code reads slot 0 as the root LinearLayout and slots 1 to 11 as the buttons, so a
        // key's array index is also its number.
        Object[] bindings = new Object[12];
        DataBinding.mapBindings(view, bindings, null, null, true);
        ((LinearLayout) bindings[0]).setTag(null);
        this.key1 = (Button) bindings[1];
        this.key1.setTag(null);
        this.key10 = (Button) bindings[10];
        this.key10.setTag(null);
        this.key11 = (Button) bindings[11];
        this.key11.setTag(null);
        this.key2 = (Button) bindings[2];
        this.key2.setTag(null);
        this.key3 = (Button) bindings[3];
        this.key3.setTag(null);
        this.key4 = (Button) bindings[4];
        this.key4.setTag(null);
        this.key5 = (Button) bindings[5];
        this.key5.setTag(null);
        this.key6 = (Button) bindings[6];
        this.key6.setTag(null);
        this.key7 = (Button) bindings[7];
        this.key7.setTag(null);
        this.key8 = (Button) bindings[8];
        this.key8.setTag(null);
        this.key9 = (Button) bindings[9];
        this.key9.setTag(null);
        // Stores this binding on the root view under BINDING_TAG_KEY once the per-view tags above
        // have been cleared.
        view.setTag(BINDING_TAG_KEY, this);
        // Each listener has the same number as its button's field and array slot; for example,
        // key7Listener is built with 7 and is later set on key7.
        this.key10Listener = new ClickCallback(this, 10);
        this.key11Listener = new ClickCallback(this, 11);
        this.key9Listener = new ClickCallback(this, 9);
        this.key7Listener = new ClickCallback(this, 7);
        this.key8Listener = new ClickCallback(this, 8);
        this.key5Listener = new ClickCallback(this, 5);
        this.key6Listener = new ClickCallback(this, 6);
        this.key3Listener = new ClickCallback(this, 3);
        this.key4Listener = new ClickCallback(this, 4);
        this.key1Listener = new ClickCallback(this, 1);
        this.key2Listener = new ClickCallback(this, 2);
        // Must come after every field above is set, because it leaves bit 2 set for the first pass.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Listeners are attached only on bit 2, which only invalidateAll sets, so this happens once
        // per full invalidation. Setting pinState marks bit 1, which attaches nothing.
        if ((dirtyFlags & 2) != 0) {
            this.key1.setOnClickListener(this.key1Listener);
            this.key10.setOnClickListener(this.key10Listener);
            this.key11.setOnClickListener(this.key11Listener);
            this.key2.setOnClickListener(this.key2Listener);
            this.key3.setOnClickListener(this.key3Listener);
            this.key4.setOnClickListener(this.key4Listener);
            this.key5.setOnClickListener(this.key5Listener);
            this.key6.setOnClickListener(this.key6Listener);
            this.key7.setOnClickListener(this.key7Listener);
            this.key8.setOnClickListener(this.key8Listener);
            this.key9.setOnClickListener(this.key9Listener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings pass clears the bit 2 left by
            // invalidateAll.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This replaces the flags instead of ORing into them, so a pending bit 1 from a
            // pinState update is dropped; the next pass still attaches all eleven listeners.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, int fieldId, Object obj) {
        // The constructor registers no local fields (it passes 0), so every change report is
        // ignored.
        return false;
    }
}
