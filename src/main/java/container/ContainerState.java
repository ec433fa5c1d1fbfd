package container;

import android.os.Parcel;

import androidx.customview.view.AbsSavedState;

/**
 * A saved view state read back by ParcelableCreatorFactory.
 */
public class ContainerState extends AbsSavedState {
    public ContainerState(Parcel source, ClassLoader loader) {
        super(source, loader);
    }
}
