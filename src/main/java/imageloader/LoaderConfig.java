/*
 * Freezes the image loader's settings. The constructor copies each field from a ConfigBuilder into
 * a final field, and LoaderEngine reads them from there to load and show images.
 */
package imageloader;

import android.content.Context;

import cache.DiskCache;

import components.SharedComponent;

import java.util.concurrent.Executor;

import memorycache.BitmapCache;

import support.TypedHandler;

/**
 * The image loader's settings, copied from a filled ConfigBuilder.
 */
public final class LoaderConfig {
    public final Context context;
    public final Executor taskExecutor;
    public final Executor cachedTaskExecutor;
    public final boolean customExecutor;
    public final boolean customCachedExecutor;
    public final BitmapCache memoryCache;
    public final DiskCache diskCache;
    public final SharedComponent downloader;
    public final TypedHandler decoder;
    public final DisplayOptions displayOptions;

    /**
     * Copies references only, with no checks or defaults. The builder must already hold the
     * context, executors, caches, downloader and decoder, because LoaderEngine uses them without
     * null tests. Builder fields with no counterpart here, such as diskCacheSize, are left behind.
     */
    public LoaderConfig(ConfigBuilder builder) {
        this.context = builder.context;
        this.taskExecutor = builder.taskExecutor;
        this.cachedTaskExecutor = builder.cachedTaskExecutor;
        this.customExecutor = builder.customExecutor;
        this.customCachedExecutor = builder.customCachedExecutor;
        this.memoryCache = builder.memoryCache;
        this.diskCache = builder.diskCache;
        this.downloader = builder.downloader;
        this.decoder = builder.decoder;
        this.displayOptions = builder.displayOptions;
    }
}
