/*
 * Static helpers a reader calls in order: validateObjectHeader for the object's end, then
 * readHeader per field. getFieldId picks createString, readInt, readLong or skipUnknownField, and
 * ensureAtEnd runs last. Each field reader leaves the position just past that field's contents.
 */
package unnamed;

import android.os.BadParcelableException;
import android.os.Parcel;

/**
 * Reads an object written as fields. Each field starts with a header int: its id in the low 16
 * bits and its size in the high 16 bits, or 0xFFFF there and the size in the next int. An object
 * is a field with the id OBJECT_HEADER whose contents are its fields.
 */
final class ParcelReader {
    static final int OBJECT_HEADER = 0x4F45;

    static int readHeader(Parcel parcel) {
        return parcel.readInt();
    }

    static int getFieldId(int header) {
        return header & 0xFFFF;
    }

    static int readSize(Parcel parcel, int header) {
        // Header 0x00080003 is field 3 with size 8; header 0xFFFF4F45 takes its size from the next
        // int.
        return (header & 0xFFFF0000) != 0xFFFF0000 ? header >>> 16 : parcel.readInt();
    }

    /**
     * Reads the object header and returns the position where the object ends.
     */
    static int validateObjectHeader(Parcel parcel) {
        int header = readHeader(parcel);
        int size = readSize(parcel, header);
        // Taken after the size is read, so end counts only the contents, not the header.
        int start = parcel.dataPosition();
        if (getFieldId(header) != OBJECT_HEADER) {
            throw new BadParcelableException("Expected object header, got 0x" + Integer.toHexString(header));
        }
        int end = start + size;
        // A negative size or an end past dataSize is rejected before any content is read.
        if (size < 0 || end > parcel.dataSize()) {
            throw new BadParcelableException("Size read is invalid start=" + start + " end=" + end);
        }
        return end;
    }

    static String createString(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        // Size 0 stands for null; the position is already past the header.
        if (size == 0) {
            return null;
        }
        String value = parcel.readString();
        // Jumping to start + size skips any padding after the string.
        parcel.setDataPosition(start + size);
        return value;
    }

    static int readInt(Parcel parcel, int header) {
        // Any size other than exactly 4 throws, even a larger one.
        ensureSize(parcel, header, 4);
        return parcel.readInt();
    }

    static long readLong(Parcel parcel, int header) {
        ensureSize(parcel, header, 8);
        return parcel.readLong();
    }

    static void skipUnknownField(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        // Moves past the contents without reading them.
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    static void ensureAtEnd(Parcel parcel, int end) {
        // Any mismatch, short or long, throws.
        if (parcel.dataPosition() != end) {
            throw new BadParcelableException("Overread allowed size end=" + end);
        }
    }

    private static void ensureSize(Parcel parcel, int header, int required) {
        int size = readSize(parcel, header);
        if (size != required) {
            throw new BadParcelableException("Expected size " + required + " got " + size);
        }
    }
}
