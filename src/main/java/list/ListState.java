package list;

import android.os.Parcel;

import androidx.customview.view.AbsSavedState;

/**
 * A saved view state read back by ParcelableCreatorFactory.
 */
public class ListState extends AbsSavedState {
    public ListState(Parcel source, ClassLoader loader) {
        super(source, loader);
    }
}
