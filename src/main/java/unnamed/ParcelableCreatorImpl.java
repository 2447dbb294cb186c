/*
 * Rebuilds a ParcelEntry from a parcel of numbered fields, stopping at the end offset taken from
 * the object header: field 1 is a string, field 2 an int and field 3 a long, while any other field
 * id is skipped.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableCreatorImpl implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        String text = null;
        int number = 0;
        // Absent fields keep these defaults, so a parcel without field 3 yields -1 for the long.
        long longValue = -1;

        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId == 1) {
                text = ParcelReader.createString(parcel, header);
            } else if (fieldId == 2) {
                number = ParcelReader.readInt(parcel, header);
            } else if (fieldId != 3) {
                ParcelReader.skipUnknownField(parcel, header);
            } else {
                longValue = ParcelReader.readLong(parcel, header);
            }
        }

        ParcelReader.ensureAtEnd(parcel, end);
        return new ParcelEntry(text, number, longValue);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ParcelEntry[size];
    }
}
