/*
 * Rebuilds saved view state from a Parcel, with kind choosing the state class: 0 ViewState, 1
 * LayoutState, 2 ListState, 3 the shared empty AbsSavedState, 4 ScrollState, 5 WidgetState, 6
 * PanelState, 7 ContainerState, any other ItemState. Both createFromParcel overloads and newArray
 * use the same mapping, so one instance acts as the creator for one class. The overload without a
 * loader passes null.
 */
package app.view;

import list.ListState;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

import scroll.ScrollState;

import widget.WidgetState;

public final class ParcelableCreatorFactory implements Parcelable.ClassLoaderCreator {
    public final int kind;

    @Override
    public final Object createFromParcel(Parcel source, ClassLoader loader) {
        switch (this.kind) {
            case 0:
                return new ViewState(source, loader);
            case 1:
                return new layout.LayoutState(source, loader);
            case 2:
                return new ListState(source, loader);
            case 3:
                // Kind 3 accepts only a parcel whose superState is null and returns the shared
                // EMPTY_STATE rather than a new object; a non-null superState throws
                // IllegalStateException.
                if (source.readParcelable(loader) != null) {
                    throw new IllegalStateException("superState must be null");
                }
                return AbsSavedState.EMPTY_STATE;
            case 4:
                return new ScrollState(source, loader);
            case 5:
                return new WidgetState(source, loader);
            case 6:
                return new panel.PanelState(source, loader);
            case 7:
                return new container.ContainerState(source, loader);
            default:
                return new item.ItemState(source, loader);
        }
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        switch (this.kind) {
            case 0:
                return new ViewState(source, null);
            case 1:
                return new layout.LayoutState(source, null);
            case 2:
                return new ListState(source, null);
            case 3:
                if (source.readParcelable(null) != null) {
                    throw new IllegalStateException("superState must be null");
                }
                return AbsSavedState.EMPTY_STATE;
            case 4:
                return new ScrollState(source, null);
            case 5:
                return new WidgetState(source, null);
            case 6:
                return new panel.PanelState(source, null);
            case 7:
                return new container.ContainerState(source, null);
            default:
                return new item.ItemState(source, null);
        }
    }

    public ParcelableCreatorFactory(int kind) {
        this.kind = kind;
    }

    /**
     * The array's element type follows the kind, so a kind-3 creator returns AbsSavedState[] to
     * match its EMPTY_STATE result.
     */
    @Override
    public final Object[] newArray(int size) {
        switch (this.kind) {
            case 0:
                return new ViewState[size];
            case 1:
                return new layout.LayoutState[size];
            case 2:
                return new ListState[size];
            case 3:
                return new AbsSavedState[size];
            case 4:
                return new ScrollState[size];
            case 5:
                return new WidgetState[size];
            case 6:
                return new panel.PanelState[size];
            case 7:
                return new container.ContainerState[size];
            default:
                return new item.ItemState[size];
        }
    }
}
