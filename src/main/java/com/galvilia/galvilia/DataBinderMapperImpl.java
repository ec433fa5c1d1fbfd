/*
 * Turns an inflated pin-code layout into its binding object. A layout resource id is first
 * translated to a small internal number through INTERNAL_LAYOUT_ID_LOOKUP, then the root view's
 * tag is checked against the expected layout tag before that layout's binding is built. For the
 * full pin-code screen and the dots row, DataBinding.mapBindings gathers the bound views into an
 * index-ordered array and hands them to the binding constructor. The binding is then stored on the
 * root view and invalidated. Ids not in the table yield null.
 */
package com.galvilia.galvilia;

import binding.BinderMapper;
import binding.DataBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import pincode.PinCodeBinding;
import pincode.PinDotsBinding;
import pincode.PinNumpadBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends BinderMapper {
    /**
     * Internal numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 has
     * to mean "not one of these layouts".
     */
    private static final int LAYOUT_FRAGMENTPINCODE = 1;

    private static final int LAYOUT_LAYOUTPINCODEDOTS = 2;

    private static final int LAYOUT_LAYOUTPINCODENUMPAD = 3;

    /**
     * Sized for the three layouts it holds, and filled once by the static block below before any
     * lookup can run.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pin_code, LAYOUT_FRAGMENTPINCODE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_pin_code_dots, LAYOUT_LAYOUTPINCODEDOTS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_pin_code_numpad, LAYOUT_LAYOUTPINCODENUMPAD);
    }

    /**
     * Lists the data binding library's base-adapter mapper as the only dependency, in a
     * one-element list.
     */
    @Override
    public final List<BinderMapper> collectDependencies() {
        ArrayList<BinderMapper> result = new ArrayList<BinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final DataBinding getDataBinder(View view, int layoutId) {
        // An unknown layoutId maps to 0, which skips the whole switch and ends in null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // Every handled layout needs the tag written at inflation, because that tag string is
            // what confirms the layout variant below.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_FRAGMENTPINCODE: {
                    // Only the tag with the _0 suffix is accepted; any other tag, even one for the
                    // same layout, is rejected with IllegalArgumentException.
                    if ("layout/fragment_pin_code_0".equals(tag)) {
                        final Object[] bindings = new Object[4];
                        // Fills bindings by index: slot 0 is cast to the ConstraintLayout
                        // container, slots 1 and 2 to the included dots and numpad bindings, and
                        // slot 3 to a TextView. The include and id tables come from
                        // PinCodeBinding.
                        DataBinding.mapBindings(view, bindings, PinCodeBinding.sIncludes, PinCodeBinding.sViewsWithIds, true);
                        final PinDotsBinding pinDots = (PinDotsBinding) bindings[1];
                        final ConstraintLayout container = (ConstraintLayout) bindings[0];
                        final PinNumpadBinding pinNumpad = (PinNumpadBinding) bindings[2];
                        final TextView label = (TextView) bindings[3];
                        final PinCodeBinding binding = new PinCodeBinding(view, pinDots, container, pinNumpad);
                        // With all bits set, every bound expression counts as dirty on the first
                        // binding pass.
                        binding.mDirtyFlags = -1L;
                        final DataBinding dotsBinding = binding.dotsBinding;
                        if (dotsBinding != null) {
                            // Links each included binding back to this parent binding; the null
                            // checks let a missing include pass without failing.
                            dotsBinding.containingBinding = binding;
                        }
                        // Clears the root's layout tag once it has been read, so the string tag no
                        // longer stays on the bound view.
                        binding.layoutRoot.setTag(null);
                        final DataBinding numpadBinding = binding.numpadBinding;
                        if (numpadBinding != null) {
                            numpadBinding.containingBinding = binding;
                        }
                        // Stores the binding on the root under BINDING_TAG_KEY, which is a keyed
                        // tag separate from the plain tag cleared above.
                        view.setTag(DataBinding.BINDING_TAG_KEY, binding);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for fragment_pin_code is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTPINCODEDOTS: {
                    if ("layout/layout_pin_code_dots_0".equals(tag)) {
                        // Seven slots: slot 0 is cast to the LinearLayout holding the row, and
                        // slots 1 to 6 are the six dot views passed to the constructor in order.
                        final Object[] bindings = new Object[7];
                        DataBinding.mapBindings(view, bindings, null, null, true);
                        final PinDotsBinding binding = new PinDotsBinding(view,
                                (View) bindings[1],
                                (View) bindings[2],
                                (View) bindings[3],
                                (View) bindings[4],
                                (View) bindings[5],
                                (View) bindings[6]);
                        binding.mDirtyFlags = -1L;
                        // After mapping, each dot's tag is cleared, and so is the LinearLayout's
                        // in slot 0.
                        binding.dot1.setTag(null);
                        binding.dot2.setTag(null);
                        binding.dot3.setTag(null);
                        binding.dot4.setTag(null);
                        binding.dot5.setTag(null);
                        binding.dot6.setTag(null);
                        ((LinearLayout) bindings[0]).setTag(null);
                        view.setTag(DataBinding.BINDING_TAG_KEY, binding);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for layout_pin_code_dots is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTPINCODENUMPAD: {
                    if ("layout/layout_pin_code_numpad_0".equals(tag)) {
                        // The numpad binding is built straight from the view, with no mapBindings
                        // pass, no dirty flags and no tag changes here.
                        return new PinNumpadBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for layout_pin_code_numpad is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public final DataBinding getDataBinder(View[] views, int layoutId) {
        // An empty array has no first view to read a tag from, so the method returns null at once.
        if(views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is checked. When that tag is present, this overload
            // returns null whether or not the layout is known.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
}
