package components;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

import memorycache.BitmapCache;

/**
 * Two parts of the image loader: made with a size, a memory cache that keeps the most recently
 * used bitmaps up to that many bytes; made with a context, the downloader of image streams.
 */
public final class SharedComponent implements BitmapCache {
    public final LruCache<String, Bitmap> cache;
    public final BaseImageDownloader downloader;

    public SharedComponent(int maxBytes) {
        this.cache = new LruCache<String, Bitmap>(maxBytes) {
            @Override
            protected int sizeOf(String uri, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
        this.downloader = null;
    }

    public SharedComponent(Context context) {
        this.cache = null;
        this.downloader = new BaseImageDownloader(context);
    }

    @Override
    public Bitmap get(String uri) {
        return cache.get(uri);
    }

    @Override
    public boolean put(String uri, Bitmap bitmap) {
        cache.put(uri, bitmap);
        return true;
    }

    /**
     * The image's bytes: http(s), file, content, assets:// and drawable:// URIs are understood.
     */
    public InputStream getStream(String uri) throws IOException {
        return downloader.getStream(uri, null);
    }
}
