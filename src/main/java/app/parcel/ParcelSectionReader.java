/*
 * Writes and reads a Parcel as a run of sections, each a header of two ints (the section's byte
 * size and its id) followed by its data. startField writes a header and back-patches the previous
 * section's size, readField walks the headers from readPosition to find an id, and createSubReader
 * opens a nested reader bounded by the section just found. Readers and writers share the parcel's
 * data position, so each call moves where the next read or write happens.
 */
package app.parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

public final class ParcelSectionReader extends ParcelReader {
    public final int startPosition;
    public final int endPosition;
    public int fieldId;
    public final Parcel parcel;
    public final String prefix;
    /**
     * Maps each started id to the parcel position of its header, where startField later writes the
     * size.
     */
    public final SparseIntArray offsets;
    public int readPosition;
    public int sectionStart;

    public ParcelSectionReader(Parcel parcel, int startPosition, int endPosition, String prefix, ArrayMap readCache, ArrayMap writeCache, ArrayMap typeCache) {
        super(readCache, writeCache, typeCache);
        this.offsets = new SparseIntArray();
        // -1 means no section has been started, so the first startField has nothing to patch.
        this.sectionStart = -1;
        // -1 makes the first readField scan forward, because the text "-1" sorts before the text
        // of any non-negative id.
        this.fieldId = -1;
        this.parcel = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.readPosition = startPosition;
        this.prefix = prefix;
    }

    public ParcelSectionReader(Parcel parcel) {
        // Covers the parcel from its current position to the end of its data, with an empty prefix
        // and new empty caches.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap(0), new ArrayMap(0), new ArrayMap(0));
    }

    // Back-patches the size of the previous section, then writes a header (size placeholder, id) for the new one.
    @Override
    public final void startField(int id) {
        // Example: startField(1) at position 100 writes the header 0,1 and the data runs to 120;
        // startField(2) then writes 20 at 100, so the size counts header plus data and readField
        // can jump from header to header.
        if (this.sectionStart >= 0) {
            final int headerPosition = this.offsets.get(this.sectionStart);
            final int dataPosition = this.parcel.dataPosition();
            this.parcel.setDataPosition(headerPosition);
            this.parcel.writeInt(dataPosition - headerPosition);
            this.parcel.setDataPosition(dataPosition);
        }
        this.sectionStart = id;
        this.offsets.put(this.sectionStart, this.parcel.dataPosition());
        this.parcel.writeInt(0);
        this.parcel.writeInt(id);
    }

    @Override
    public final ParcelSectionReader createSubReader() {
        final Parcel parcel = this.parcel;
        final int dataPosition = parcel.dataPosition();
        int end;
        // If nothing has been read yet, the sub-reader may run to the parent's end; otherwise it
        // stops at readPosition, the start of the section after the one readField found.
        if (this.readPosition == this.startPosition) {
            end = this.endPosition;
        } else {
            end = this.readPosition;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append(this.prefix);
        sb.append("  ");
        // The prefix grows by two spaces per nesting level, and the three caches are handed to the
        // child as the same objects.
        return new ParcelSectionReader(parcel, dataPosition, end, sb.toString(), this.readCache, this.writeCache, this.typeCache);
    }

    // Skips section by section (size, id) until the requested field id is reached or passed.
    @Override
    public final boolean readField(int fieldId) {
        while (true) {
            if (this.readPosition >= this.endPosition) {
                // At the end of the range, the answer depends only on the last header read.
                return this.fieldId == fieldId;
            }
            if (this.fieldId == fieldId) {
                return true;
            }
            // Ids are compared as decimal text, so 9 counts as past 10: at id 9 a request for 10
            // returns false, while at id 10 a request for 9 keeps scanning.
            if (String.valueOf(this.fieldId).compareTo(String.valueOf(fieldId)) > 0) {
                return false;
            }
            // After a header is read, the parcel sits at that section's data, while readPosition
            // moves on to the next header.
            this.parcel.setDataPosition(this.readPosition);
            final int size = this.parcel.readInt();
            this.fieldId = this.parcel.readInt();
            this.readPosition += size;
        }
    }
}
