package panel;

import android.os.Parcel;

import androidx.customview.view.AbsSavedState;

/**
 * A saved view state read back by ParcelableCreatorFactory.
 */
public class PanelState extends AbsSavedState {
    public PanelState(Parcel source, ClassLoader loader) {
        super(source, loader);
    }
}
