package accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

import app.view.MultiTypeHolder;

/**
 * An accessibility node being filled in.
 */
public final class NodeInfoWrapper {
    public final AccessibilityNodeInfo node;

    public NodeInfoWrapper(AccessibilityNodeInfo node) {
        this.node = node;
    }

    /**
     * itemInfo is a kind 6 holder, as MultiTypeHolder.obtainCollectionItem makes.
     */
    public void setCollectionItemInfo(MultiTypeHolder itemInfo) {
        node.setCollectionItemInfo((AccessibilityNodeInfo.CollectionItemInfo) itemInfo.value);
    }
}
