package item;

import android.os.Parcel;

import androidx.customview.view.AbsSavedState;

/**
 * A saved view state read back by ParcelableCreatorFactory.
 */
public class ItemState extends AbsSavedState {
    public ItemState(Parcel source, ClassLoader loader) {
        super(source, loader);
    }
}
