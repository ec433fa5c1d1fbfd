/*
 * Keeps a final reference to the one EditText it was built for.
 */
package textinput;

import android.widget.EditText;

/**
 * Helps one text field.
 */
public final class EditTextHelper {
    public final EditText view;

    public EditTextHelper(EditText view) {
        this.view = view;
    }
}
