/*
 * Lets the accessibility framework query a view's virtual children through a MultiTypeHolder. Node
 * requests and focus lookups go to the holder, and the node is taken out of the NodeInfoWrapper it
 * returns; actions are passed to the holder unchanged.
 */
package accessibility;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import app.view.MultiTypeHolder;

/**
 * An accessibility node provider that answers through its holder.
 */
public final class NodeProviderWrapper extends AccessibilityNodeProvider {
    public final MultiTypeHolder holder;

    public NodeProviderWrapper(MultiTypeHolder holder) {
        this.holder = holder;
    }

    @Override
    public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        final NodeInfoWrapper info = holder.getNodeProvider(virtualViewId);
        // When the holder has no wrapper for this id, null is returned instead of reading .node
        // from null.
        return info == null ? null : info.node;
    }

    @Override
    public AccessibilityNodeInfo findFocus(int focus) {
        final NodeInfoWrapper info = holder.findNodeProvider(focus);
        return info == null ? null : info.node;
    }

    @Override
    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return holder.performAccessibilityAction(virtualViewId, action, arguments);
    }
}
