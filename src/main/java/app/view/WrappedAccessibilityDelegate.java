/*
 * Accessibility delegate for Material components, where switchKind says how to read wrapped: 0 a
 * CheckableImageButton, 1 a NavigationMenuItemView, 2 a MaterialCalendar, and any other value a
 * MaterialButtonToggleGroup. In every node-info branch, originalDelegate from the base class fills
 * the node first, and this class then adds checked state, checkability, a hint, or a position in a
 * collection. Only kind 0 changes accessibility events.
 */
package app.view;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.datepicker.MaterialCalendar;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;

import accessibility.NodeInfoWrapper;
import app.view.MultiTypeHolder;
import viewcompat.AccessibilityDelegateBase;

public final class WrappedAccessibilityDelegate extends AccessibilityDelegateBase {
    public final Object wrapped;
    public final int switchKind;

    public WrappedAccessibilityDelegate(int i, Object delegate) {
        super();
        this.switchKind = i;
        this.wrapped = delegate;
    }

    /**
     * Kind 0 marks the event with the button's checked state so toggle changes are announced;
     * other kinds keep the base behavior.
     */
    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        switch (this.switchKind) {
            case 0 -> {
                super.onInitializeAccessibilityEvent(host, event);
                event.setChecked(((CheckableImageButton) wrapped).isChecked());
            }
            default -> super.onInitializeAccessibilityEvent(host, event);
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, NodeInfoWrapper info) {
        Object wrapped = this.wrapped;
        View.AccessibilityDelegate delegate = this.originalDelegate;
        switch (this.switchKind) {
            case 0:
                // Both checkable and checked are copied from the button, after the original
                // delegate has filled the node.
                AccessibilityNodeInfo nodeInfo = info.node;
                delegate.onInitializeAccessibilityNodeInfo(host, nodeInfo);
                CheckableImageButton checkable = (CheckableImageButton) wrapped;
                nodeInfo.setCheckable(checkable.isCheckable());
                nodeInfo.setChecked(checkable.isChecked());
                break;
            case 1:
                AccessibilityNodeInfo menuNodeInfo = info.node;
                delegate.onInitializeAccessibilityNodeInfo(host, menuNodeInfo);
                NavigationMenuItemView menuView = (NavigationMenuItemView) wrapped;
                // Checkability comes from the menu item's data, not from the view itself.
                menuNodeInfo.setCheckable(menuView.getItemData().isCheckable());
                break;
            case 2:
                AccessibilityNodeInfo datePickerNodeInfo = info.node;
                delegate.onInitializeAccessibilityNodeInfo(host, datePickerNodeInfo);
                MaterialCalendar datePicker = (MaterialCalendar) wrapped;
                // The hint depends on whether dayFrame is VISIBLE, so it reflects which
                // calendar view is currently showing.
                String hintText = datePicker.requireView().findViewById(com.google.android.material.R.id.mtrl_calendar_day_selector_frame).getVisibility() == View.VISIBLE
                        ? datePicker.requireContext().getResources().getString(com.google.android.material.R.string.mtrl_picker_toggle_to_year_selection)
                        : datePicker.requireContext().getResources().getString(com.google.android.material.R.string.mtrl_picker_toggle_to_day_selection);
                datePickerNodeInfo.setHintText(hintText);
                break;
            // Presents each button in a toggle group as one cell of a single-row collection.
            default:
                delegate.onInitializeAccessibilityNodeInfo(host, info.node);
                MaterialButtonToggleGroup toggleGroup = (MaterialButtonToggleGroup) wrapped;
                // Stays -1 when host is not a MaterialButton or is not a child of the group.
                int positionInGroup = -1;
                if (host instanceof MaterialButton) {
                    // Position among the visible buttons only
                    int index = 0;
                    // Counts visible MaterialButton children before host. For children [button,
                    // gone button, host button] the count goes 1, stays 1, and host gets position
                    // 1.
                    for (int j = 0; j < toggleGroup.getChildCount(); j++) {
                        final View child = toggleGroup.getChildAt(j);
                        if (child == host) {
                            positionInGroup = index;
                            break;
                        }
                        if (toggleGroup.getChildAt(j) instanceof MaterialButton && toggleGroup.getChildAt(j).getVisibility() != View.GONE) {
                            index++;
                        }
                    }
                }
                // Row 0 with span 1, the computed column with span 1, and selected set from the
                // button's checked state.
                info.setCollectionItemInfo(MultiTypeHolder.obtainCollectionItem(((MaterialButton) host).isChecked(), 0, 1, positionInGroup, 1));
                break;
        }
    }
}
