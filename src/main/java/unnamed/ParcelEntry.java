/*
 * writeToParcel opens an object field through ParcelWriter, writes the fields inside it, and
 * closes it with the value beginField returned. Field 1 is left out when text is null. Fields 2
 * and 3 carry their sizes in the header: 2 | (4 << 16) = 0x00040002 and 3 | (8 << 16) =
 * 0x00080003, the sizes ParcelReader.readInt and readLong require.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A string, an int and a long, written as the fields 1, 2 and 3 of a ParcelReader object.
 */
public class ParcelEntry implements Parcelable {
    public static final Creator<ParcelEntry> CREATOR = new ParcelableCreatorImpl();

    public final String text;
    public final int number;
    public final long longValue;

    public ParcelEntry(String text, int number, long longValue) {
        this.text = text;
        this.number = number;
        this.longValue = longValue;
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int end = ParcelWriter.beginField(dest, ParcelReader.OBJECT_HEADER);
        if (text != null) {
            int fieldEnd = ParcelWriter.beginField(dest, 1);
            dest.writeString(text);
            ParcelWriter.endField(dest, fieldEnd);
        }
        dest.writeInt(2 | (4 << 16));
        dest.writeInt(number);
        dest.writeInt(3 | (8 << 16));
        dest.writeLong(longValue);
        ParcelWriter.endField(dest, end);
    }
}
