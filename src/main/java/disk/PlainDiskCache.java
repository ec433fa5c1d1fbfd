/*
 * Gives Universal Image Loader's UnlimitedDiskCache the app's DiskCache type, so it fits wherever
 * that interface is expected.
 */
package disk;

import cache.DiskCache;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.io.File;

/**
 * A disk cache without a size limit.
 */
public final class PlainDiskCache extends UnlimitedDiskCache implements DiskCache {
    public PlainDiskCache(File directory, File reserveDirectory, FileNameGenerator nameGenerator) {
        // Files are named by nameGenerator. reserveDirectory is the library's fallback when
        // directory can't be used.
        super(directory, reserveDirectory, nameGenerator);
    }
}
