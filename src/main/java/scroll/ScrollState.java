package scroll;

import android.os.Parcel;

import androidx.customview.view.AbsSavedState;

/**
 * A saved view state read back by ParcelableCreatorFactory.
 */
public class ScrollState extends AbsSavedState {
    public ScrollState(Parcel source, ClassLoader loader) {
        super(source, loader);
    }
}
