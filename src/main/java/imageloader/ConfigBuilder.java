/*
 * Collects the image loader's settings in public mutable fields that callers set one by one.
 * LoaderConfig's constructor reads them once, so later assignments here are not seen by a built
 * config.
 */
package imageloader;

import android.content.Context;

import cache.DiskCache;

import components.SharedComponent;

import java.util.concurrent.Executor;

import memorycache.BitmapCache;

import support.TypedHandler;

/**
 * The image loader's settings while they are filled in; LoaderConfig copies them.
 */
public final class ConfigBuilder {
    public Context context;
    public Executor taskExecutor;
    public Executor cachedTaskExecutor;
    public boolean customExecutor;
    public boolean customCachedExecutor;
    public long diskCacheSize;
    public BitmapCache memoryCache;
    public DiskCache diskCache;
    public TypedHandler fileNameGenerator;
    public SharedComponent downloader;
    public TypedHandler decoder;
    /**
     * The config copies only the reference, so the builder and the config share one DisplayOptions
     * object.
     */
    public DisplayOptions displayOptions;
}
