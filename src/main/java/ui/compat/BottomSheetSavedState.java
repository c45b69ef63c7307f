/*
 * Carries a BottomSheetBehavior's state, peek height and three flags across a save and restore.
 * One constructor snapshots a live behavior. The other rebuilds the object from a Parcel, reading
 * in the order writeToParcel writes, after the superclass state.
 */
package ui.compat;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import parcel.SavedStateCreator;

/** Saved state of a BottomSheetBehavior. */
public final class BottomSheetSavedState extends androidx.customview.view.AbsSavedState {

    /**
     * Android's Parcelable contract needs this static CREATOR to rebuild the object from a parcel.
     */
    public static final Parcelable.Creator<BottomSheetSavedState> CREATOR = new SavedStateCreator(7);

    public final int state;
    public final int peekHeight;
    public final boolean fitToContents;
    public final boolean hideable;
    public final boolean skipCollapsed;

    public BottomSheetSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        // Fields are read in the same order as writeToParcel writes them; changing one order
        // without the other misreads every later field.
        state = source.readInt();
        peekHeight = source.readInt();
        // Booleans travel as ints, and any value other than 1 reads back as false.
        fitToContents = source.readInt() == 1;
        hideable = source.readInt() == 1;
        skipCollapsed = source.readInt() == 1;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The superclass state must come first, because the Parcel constructor's super call
        // consumes it before these fields.
        super.writeToParcel(dest, flags);
        dest.writeInt(state);
        dest.writeInt(peekHeight);
        dest.writeInt(fitToContents ? 1 : 0);
        dest.writeInt(hideable ? 1 : 0);
        dest.writeInt(skipCollapsed ? 1 : 0);
    }

    public BottomSheetSavedState(BottomSheetBehavior<?> behavior) {
        // EMPTY_STATE is used because there is no enclosing saved state to wrap here.
        super(AbsSavedState.EMPTY_STATE);
        state = behavior.getState();
        peekHeight = behavior.getPeekHeight();
        fitToContents = behavior.isFitToContents();
        hideable = behavior.isHideable();
        skipCollapsed = behavior.getSkipCollapsed();
    }
}
