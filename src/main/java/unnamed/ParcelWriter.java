/*
 * Writes the arguments of a remote call into a Parcel in a fixed layout. Binders go as strong
 * binders, Parcelables go behind a 0 or 1 presence int, and booleans go as ints. A length-prefixed
 * field is opened by beginField and closed by endField, which must be given the position that
 * beginField returned.
 */
package unnamed;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes the arguments of a remote call.
 */
final class ParcelWriter {
    /** A binder interface goes as its binder, or null. */
    static void write(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }

    /** A Parcelable goes as 0 when null, else as 1 and its contents. */
    static void write(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }

    static void write(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    /** Starts a ParcelReader field whose size endField fills in; returns where the size goes. */
    static int beginField(Parcel parcel, int fieldId) {
        // The field header word carries the id in its low 16 bits, and the int after it holds the
        // size until endField overwrites it.
        parcel.writeInt(0xFFFF0000 | fieldId);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    static void endField(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        // This steps back over the placeholder int to write the byte count, then returns to the
        // end. For example, start 8 and end 20 write 12 at position 4.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }
}
