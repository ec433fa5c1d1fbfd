/*
 * Keeps a final reference to the one TextView it was built for.
 */
package textview;

import android.widget.TextView;

/**
 * Helps one text view.
 */
public final class TextViewHelper {
    public final TextView view;

    public TextViewHelper(TextView view) {
        this.view = view;
    }
}
