package app.view;

import android.os.Parcel;

import androidx.customview.view.AbsSavedState;

/**
 * A saved view state read back by ParcelableCreatorFactory.
 */
public class ViewState extends AbsSavedState {
    public ViewState(Parcel source, ClassLoader loader) {
        super(source, loader);
    }
}
