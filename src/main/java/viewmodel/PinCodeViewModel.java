package viewmodel;

import androidx.lifecycle.MutableLiveData;

import app.launcher.lock.PinState;
import app.view.MultiTypeHolder;

/**
 * What the PIN screen's binding shows and calls: the PIN state (which the numpad types into) and
 * the text typed so far (which the dots show).
 */
public final class PinCodeViewModel {
    /**
     * The kind of the MultiTypeHolder that holds a PinState.
     */
    public static final int PIN_STATE_KIND = 24;

    public final MultiTypeHolder pinState;
    public final MutableLiveData<String> pinText;

    public PinCodeViewModel(PinState state) {
        this.pinState = new MultiTypeHolder(PIN_STATE_KIND, state);
        this.pinText = state.input;
    }
}
