package layout;

import android.os.Parcel;

import androidx.customview.view.AbsSavedState;

/**
 * A saved view state read back by ParcelableCreatorFactory.
 */
public class LayoutState extends AbsSavedState {
    public LayoutState(Parcel source, ClassLoader loader) {
        super(source, loader);
    }
}
