package sized;

import cache.DiskCache;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.io.File;
import java.io.IOException;

/**
 * A disk cache that drops the least recently used files beyond maxBytes.
 */
public final class SizedDiskCache extends LruDiskCache implements DiskCache {
    public SizedDiskCache(File directory, File reserveDirectory, FileNameGenerator nameGenerator, long maxBytes) throws IOException {
        // A file count of 0 sets no limit on the number of files.
        super(directory, reserveDirectory, nameGenerator, maxBytes, 0);
    }
}
