/*
 * Turns a tap on a PIN numpad key into an edit of the PIN typed so far, taken from the numpad
 * binding's pinState holder. Key 11 edits PinState's input directly, and every other key goes
 * through the holder's appendPinDigit.
 */
package callback;

import android.view.View;

import app.launcher.lock.PinState;
import app.view.MultiTypeHolder;

import pincode.PinNumpadBinding;

/**
 * A numpad key: keys 1 to 9 type their digit, key 10 types 0 and key 11 removes the last digit.
 */
public final class ClickCallback implements View.OnClickListener {
    public final PinNumpadBinding numpad;
    public final int id;

    public ClickCallback(PinNumpadBinding numpad, int id) {
        this.numpad = numpad;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        final MultiTypeHolder pinState = numpad.pinState;
        // A tap before pinState is set does nothing.
        if (pinState == null) {
            return;
        }
        if (id == 11) {
            final PinState state = (PinState) pinState.value;
            final String input = state.input.getValue();
            // Backspace on a null or empty input changes nothing.
            if (input != null && !input.isEmpty()) {
                state.input.setValue(input.substring(0, input.length() - 1));
            }
        } else {
            // Key 3 gives '0' + 3 = '3'. Key 10 would give ':', so it maps to '0'.
            pinState.appendPinDigit(id == 10 ? '0' : (char) ('0' + id));
        }
    }
}
