package pincode;

import binding.DataBinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import viewmodel.PinCodeViewModel;

/**
 * Base for the PIN code screen's binding. It holds the dots and numpad bindings and the layout
 * root, and the constructor fills them once.
 */
public abstract class PinCodeBindingBase extends DataBinding {
    public static final int DEFAULT_VALUE;

    public final PinDotsBinding dotsBinding;

    public final ConstraintLayout layoutRoot;

    public final PinNumpadBinding numpadBinding;
    /**
     * Not final: the subclass reads it fresh on each pass, so a replaced model shows up on the
     * next pass.
     */
    public PinCodeViewModel viewModel;

    static {
        DEFAULT_VALUE = 0;
    }

    public PinCodeBindingBase(View view, PinDotsBinding pinDotsBinding, ConstraintLayout constraintLayout, PinNumpadBinding pinNumpadBinding) {
        // The 3 matches the local field ids 0, 1 and 2 that PinCodeBinding.onFieldChange handles.
        super(view, 3);
        this.dotsBinding = pinDotsBinding;
        this.layoutRoot = constraintLayout;
        this.numpadBinding = pinNumpadBinding;
    }
}
