package imageloader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import app.view.MultiTypeHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import support.TypedHandler;

/**
 * Loads images on the configured executors: from the disk cache when the file is there (on the
 * cached-task executor, which also looks), else from the downloader into the disk cache (on the task
 * executor). The bitmap then goes into the memory cache and onto its view on the main thread.
 */
public final class LoaderEngine {
    public final LoaderConfig config;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The URI each view waits for, by the view's hash code. A view that was handed another URI in
     * the meantime, as a recycled row is, does not get the older image.
     */
    public final Map<Integer, String> pendingUris = Collections.synchronizedMap(new HashMap<Integer, String>());

    public LoaderEngine(LoaderConfig config) {
        this.config = config;
    }

    public void display(String uri, MultiTypeHolder imageAware, DisplayOptions options, TypedHandler listener) {
        final int viewKey = imageAware.getViewHashCode();
        if (uri == null || uri.isEmpty()) {
            pendingUris.remove(viewKey);
            imageAware.setDrawableIfMainThread(options.imageForEmptyUri != 0
                    ? config.context.getDrawable(options.imageForEmptyUri) : null);
            return;
        }
        final Bitmap cached = options.cacheInMemory ? config.memoryCache.get(uri) : null;
        if (cached != null) {
            pendingUris.remove(viewKey);
            options.displayer.display(cached, imageAware);
            return;
        }
        pendingUris.put(viewKey, uri);
        if (options.imageOnLoading != 0) {
            imageAware.setDrawableIfMainThread(config.context.getDrawable(options.imageOnLoading));
        }
        // The disk cache is looked at off the main thread; an image not there is fetched on the task
        // executor.
        config.cachedTaskExecutor.execute(() -> {
            final File file = config.diskCache.get(uri);
            if (options.cacheOnDisk && file != null && file.exists()) {
                load(uri, imageAware, options, listener);
            } else {
                config.taskExecutor.execute(() -> load(uri, imageAware, options, listener));
            }
        });
    }

    public void load(String uri, MultiTypeHolder imageAware, DisplayOptions options, TypedHandler listener) {
        final Bitmap bitmap;
        try {
            bitmap = options.cacheOnDisk ? loadThroughDisk(uri) : decode(config.downloader.getStream(uri));
            if (bitmap == null) {
                throw new IOException("Image can't be decoded [" + uri + "]");
            }
        } catch (IOException | RuntimeException e) {
            listener.onLoadingFailed(uri, e);
            return;
        }
        if (options.cacheInMemory) {
            config.memoryCache.put(uri, bitmap);
        }
        final int viewKey = imageAware.getViewHashCode();
        mainHandler.post(() -> {
            if (uri.equals(pendingUris.get(viewKey))) {
                pendingUris.remove(viewKey);
                options.displayer.display(bitmap, imageAware);
            }
        });
    }

    public Bitmap loadThroughDisk(String uri) throws IOException {
        File file = config.diskCache.get(uri);
        if (file == null || !file.exists()) {
            try (InputStream stream = config.downloader.getStream(uri)) {
                config.diskCache.save(uri, stream, null);
            }
            file = config.diskCache.get(uri);
        }
        return file == null || !file.exists() ? null : decode(new FileInputStream(file));
    }

    public Bitmap decode(InputStream stream) throws IOException {
        try (InputStream input = stream) {
            return config.decoder.decode(input);
        }
    }
}
