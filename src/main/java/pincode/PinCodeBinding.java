package pincode;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.view.MultiTypeHolder;
import binding.IncludedLayouts;
import viewmodel.PinCodeViewModel;

import com.galvilia.galvilia.R;

/**
 * Dirty bits: 1 is the numpad, 2 the dots, 4 the pinText value, 8 and 16 the model and full
 * invalidation. Only bits 4, 8 and 16 drive any work in executeBindings.
 */
public final class PinCodeBinding extends PinCodeBindingBase {
    public static final IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        // The three arrays are parallel: entry i of each describes one included layout. Keep them
        // the same length and order.
        IncludedLayouts includes = new IncludedLayouts();
        sIncludes = includes;
        String[] layoutNames = {"layout_pin_code_dots", "layout_pin_code_numpad"};
        int[] indexes = {1, 2};
        int[] layoutIds = {R.layout.layout_pin_code_dots, R.layout.layout_pin_code_numpad};
        includes.layouts[0] = layoutNames;
        includes.indexes[0] = indexes;
        includes.layoutIds[0] = layoutIds;
        // Maps one more view id to slot 3, after the two includes in slots 1 and 2.
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.pin_title, 3);
    }

    public PinCodeBinding(View view, PinDotsBinding pinDotsBinding, ConstraintLayout constraintLayout, PinNumpadBinding pinNumpadBinding) {
        super(view, pinDotsBinding, constraintLayout, pinNumpadBinding);
    }

    /**
     * Copies model state into both included bindings, then runs their pending passes.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags;
        MultiTypeHolder multiTypeHolder;
        // Read and clear under the lock, so a flag set while this pass runs is kept for the next
        // pass, not lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        PinCodeViewModel model = this.viewModel;
        LiveData pinText = null;
        // 28 is 4 + 8 + 16: a pinText change, a model change or a full invalidation.
        if ((dirtyFlags & 28) != 0) {
            // 24 is 8 + 16. A pinText change alone (bit 4) leaves pinState null here, and the
            // numpad block below is skipped.
            if ((dirtyFlags & 24) == 0 || model == null) {
                multiTypeHolder = null;
            } else {
                multiTypeHolder = model.pinState;
            }
            if (model != null) {
                pinText = model.pinText;
            }
            // Registers pinText as local field 2 even when it is null. Its later changes then come
            // back through onFieldChange as bit 4.
            updateLiveDataRegistration(2, pinText);
        } else {
            multiTypeHolder = null;
        }
        // The dots get the same pinText instance, then are marked dirty at bit 1 so their pass
        // recomputes.
        if ((dirtyFlags & 28) != 0) {
            this.dotsBinding.updateLiveDataRegistration(0, pinText);
            PinDotsBinding pinDotsBinding = this.dotsBinding;
            pinDotsBinding.pinText = pinText;
            synchronized (pinDotsBinding) {
                pinDotsBinding.mDirtyFlags |= 1;
            }
            pinDotsBinding.notifyPropertyChanged(2);
            pinDotsBinding.requestRebind();
        }
        // Same mask as the pinState read above, so a null here only ever reaches the numpad when
        // the model is null.
        if ((dirtyFlags & 24) != 0) {
            PinNumpadBinding pinNumpadBinding = this.numpadBinding;
            pinNumpadBinding.pinState = multiTypeHolder;
            synchronized (pinNumpadBinding) {
                pinNumpadBinding.mDirtyFlags |= 1;
            }
            pinNumpadBinding.notifyPropertyChanged(1);
            pinNumpadBinding.requestRebind();
        }
        // Runs after both includes have been handed new values, so each child's pass sees them.
        this.dotsBinding.executePendingBindings();
        this.numpadBinding.executePendingBindings();
    }

    /**
     * Pending if this binding or either include has unapplied changes.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked after releasing this lock, so a child's lock is never taken while this one is
        // held.
        return this.dotsBinding.hasPendingBindings() || this.numpadBinding.hasPendingBindings();
    }

    /**
     * Resets the flags to bit 16 alone, which falls in both masks 28 and 24. The next pass then
     * refreshes both includes.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 16L;
        }
        this.dotsBinding.invalidateAll();
        this.numpadBinding.invalidateAll();
        requestRebind();
    }

    /**
     * Local field 0 is the numpad, 1 the dots, 2 pinText. Only fieldId 0 marks anything dirty;
     * other ids return false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, int fieldId, Object obj) {
        boolean changed;
        if (localFieldId == 0) {
            changed = false;
            if (fieldId == 0) {
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                changed = true;
            }
            return changed;
        } else if (localFieldId != 1) {
            if (localFieldId != 2) {
                return false;
            }
            if (fieldId == 0) {
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                    return true;
                }
            }
            return false;
        } else {
            // Dots changes set bit 2, which neither executeBindings mask (28 or 24) includes.
            changed = false;
            if (fieldId == 0) {
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            }
            return changed;
        }
    }

    /**
     * Gives the includes the same lifecycle owner as this binding.
     */
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.dotsBinding.setLifecycleOwner(lifecycleOwner);
        this.numpadBinding.setLifecycleOwner(lifecycleOwner);
    }
}
