package app.parcel;

import androidx.collection.ArrayMap;

/**
 * Reads and writes a parcel in numbered sections. The caches are shared with every sub-reader.
 */
public abstract class ParcelReader {
    public final ArrayMap readCache;
    public final ArrayMap writeCache;
    public final ArrayMap typeCache;

    public ParcelReader(ArrayMap readCache, ArrayMap writeCache, ArrayMap typeCache) {
        this.readCache = readCache;
        this.writeCache = writeCache;
        this.typeCache = typeCache;
    }

    public abstract void startField(int fieldId);

    public abstract ParcelReader createSubReader();

    public abstract boolean readField(int fieldId);
}
