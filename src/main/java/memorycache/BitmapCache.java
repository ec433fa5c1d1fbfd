package memorycache;

import android.graphics.Bitmap;

/**
 * The image loader's memory cache: bitmaps by image URI.
 */
public interface BitmapCache {
    Bitmap get(String uri);

    boolean put(String uri, Bitmap bitmap);
}
