package app.launcher.lock;

import androidx.lifecycle.MutableLiveData;

import com.galvilia.galvilia.R;

/**
 * The PIN typed so far, the PIN that allows a download (a string resource), and the dialog that
 * asked for it.
 */
public final class PinState {
    public final MutableLiveData<String> input = new MutableLiveData<>("");
    public final String expectedPin;
    public final PinFragment fragment;

    public PinState(PinFragment fragment) {
        this.fragment = fragment;
        this.expectedPin = fragment.getString(R.string.download_pin);
    }
}
