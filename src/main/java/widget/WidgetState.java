package widget;

import android.os.Parcel;

import androidx.customview.view.AbsSavedState;

/**
 * A saved view state read back by ParcelableCreatorFactory.
 */
public class WidgetState extends AbsSavedState {
    public WidgetState(Parcel source, ClassLoader loader) {
        super(source, loader);
    }
}
