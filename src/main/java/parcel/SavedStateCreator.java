/*
 * Both createFromParcel forms build a BottomSheetSavedState straight from the parcel and differ
 * only in the class loader passed on.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import ui.compat.BottomSheetSavedState;

/** Parcelable creator of BottomSheetSavedState; the int selects nothing. */
public final class SavedStateCreator implements Parcelable.ClassLoaderCreator<BottomSheetSavedState> {
    public final int id;

    public SavedStateCreator(int id) {
        this.id = id;
    }

    @Override
    public BottomSheetSavedState createFromParcel(Parcel source, ClassLoader loader) {
        return new BottomSheetSavedState(source, loader);
    }

    @Override
    public BottomSheetSavedState createFromParcel(Parcel source) {
        return new BottomSheetSavedState(source, null);
    }

    @Override
    public BottomSheetSavedState[] newArray(int size) {
        // Returns an array of nulls for the Parcelable machinery to fill.
        return new BottomSheetSavedState[size];
    }
}
