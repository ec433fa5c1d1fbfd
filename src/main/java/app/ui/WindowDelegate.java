package app.ui;

import android.view.KeyEvent;

/**
 * The window that owns an OutsideTouchFrameLayout; the layout's creator hands it in.
 */
public interface WindowDelegate {
    Object getPanel(int featureId);

    void closePanel(Object panel, boolean doCallback);

    boolean dispatchKeyEvent(KeyEvent event);
}
