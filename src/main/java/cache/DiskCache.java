package cache;

/**
 * The image loader's disk cache: image files by URI, as Universal Image Loader's caches keep them.
 */
public interface DiskCache extends com.nostra13.universalimageloader.cache.disc.DiskCache {
}
