/*
 * Shows how many characters of a PIN have been entered by enabling the first N of six dot views,
 * where N is the length of the String held in pinText. PinCodeBinding assigns pinText, registers
 * that same instance as this binding's local field 0 and sets bit 1. A reported change to that
 * field also sets bit 1 through onFieldChange, invalidateAll sets bit 2, and executeBindings takes
 * and clears both before it touches the views.
 */
package pincode;

import binding.DataBinding;

import android.view.View;

import androidx.lifecycle.LiveData;

public final class PinDotsBinding extends DataBinding {
    public final View dot1;

    public final View dot2;

    public final View dot3;

    public final View dot4;

    public final View dot5;

    public final View dot6;
    public long mDirtyFlags;
    /**
     * PinCodeBinding sets this directly and may pass null, which leaves every dot disabled on the
     * next pass.
     */
    public LiveData pinText;

    public PinDotsBinding(View view, View dot1, View dot2, View dot3, View dot4, View dot5, View dot6) {
        // One local field, the pinText LiveData, which is id 0 in onFieldChange.
        super(view, 1);
        this.dot1 = dot1;
        this.dot2 = dot2;
        this.dot3 = dot3;
        this.dot4 = dot4;
        this.dot5 = dot5;
        this.dot6 = dot6;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        boolean dot1Enabled;
        boolean dot2Enabled;
        boolean dot3Enabled;
        boolean dot4Enabled;
        boolean dot5Enabled;
        boolean dot6Enabled;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        LiveData pin = this.pinText;
        String str = null;
        // 3 is 1 + 2, so either a pinText change or invalidateAll recomputes all six dots.
        if ((dirtyFlags & 3) != 0) {
            if (pin != null) {
                // The cast needs the LiveData to hold a String or null; a null value counts as
                // length 0.
                str = (String) pin.getValue();
            }
            // One dot is enabled per entered character.
            int length = str != null ? str.length() : 0;
            // Example: "1234" gives length 4, so dots 1 to 4 are enabled and dots 5 and 6 are
            // disabled; any length above 6 enables all six.
            dot1Enabled = length >= 1;
            dot3Enabled = length >= 3;
            dot2Enabled = length >= 2;
            dot4Enabled = length >= 4;
            dot5Enabled = length >= 5;
            dot6Enabled = length >= 6;
        } else {
            dot1Enabled = false;
            dot2Enabled = false;
            dot3Enabled = false;
            dot4Enabled = false;
            dot5Enabled = false;
            dot6Enabled = false;
        }
        if ((dirtyFlags & 3) != 0) {
            this.dot1.setEnabled(dot1Enabled);
            this.dot2.setEnabled(dot2Enabled);
            this.dot3.setEnabled(dot3Enabled);
            this.dot4.setEnabled(dot4Enabled);
            this.dot5.setEnabled(dot5Enabled);
            this.dot6.setEnabled(dot6Enabled);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, int fieldId, Object obj) {
        boolean changed = false;
        if (localFieldId != 0) {
            return false;
        }
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
                changed = true;
            }
        }
        return changed;
    }
}
