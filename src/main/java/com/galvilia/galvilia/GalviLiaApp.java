/*
 * Sets up the process-wide image loader when the application starts. The constructor makes sure
 * one SharedHolder exists in SharedHolder.instance and keeps it in imageLoader. onCreate then
 * fills a ConfigBuilder with display options, a memory cache, a 100 MiB disk cache, two task
 * executors, a downloader and a decoder, and installs a LoaderEngine built from that configuration
 * into the shared holder. The constructor has to run before onCreate because the configuration is
 * attached to the holder it chose; a holder that is already configured keeps its first
 * configuration.
 */
package com.galvilia.galvilia;

import util.Checks;

import support.TypedHandler;

import cache.DiskCache;

import sized.SizedDiskCache;

import imageloader.ConfigBuilder;
import imageloader.DisplayOptions;
import imageloader.LoaderConfig;
import imageloader.LoaderEngine;
import imageloader.SharedHolder;

import utils.CommonUtils;
import utils.Logger;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import components.SharedComponent;
import disk.PlainDiskCache;
import threads.ExecutorFactory;

import app.view.MultiTypeHolder;

import java.io.File;
import java.io.IOException;

public final class GalviLiaApp extends Application {
    public final SharedHolder imageLoader;

    public GalviLiaApp() {
        // Creates the shared loader instance on first use
        if (SharedHolder.instance == null) {
            // Double-checked locking: the outer test avoids the lock once the instance exists, and
            // the inner test under the class lock stops two threads from both creating a holder.
            synchronized (SharedHolder.class) {
                if (SharedHolder.instance == null) {
                    final SharedHolder holder = new SharedHolder(0);
                    holder.extra = new TypedHandler(25);
                    SharedHolder.instance = holder;
                }
            }
        }
        final SharedHolder imageLoader = SharedHolder.instance;
        // Checks that the shared instance is non-null before it is kept; the message names the
        // expression being checked.
        Checks.requireExpressionValue(imageLoader, "getInstance(...)");
        this.imageLoader = imageLoader;
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        // Both memory and disk caching are switched on for every display, and the same placeholder
        // drawable is shown while loading and for an empty URI.
        final DisplayOptions optionsBuilder = new DisplayOptions();
        optionsBuilder.cacheInMemory = true;
        optionsBuilder.cacheOnDisk = true;
        optionsBuilder.scaleType = 5;
        optionsBuilder.displayer = new TypedHandler(18);
        optionsBuilder.imageOnLoading = R.drawable.logo_placeholder;
        optionsBuilder.imageForEmptyUri = R.drawable.logo_placeholder;
        final DisplayOptions displayOptions = new DisplayOptions(optionsBuilder);

        final Context context = getApplicationContext();
        final ConfigBuilder builder = new ConfigBuilder();
        // Every builder field is reset to its empty value first, so each later null or zero check
        // decides whether the default for that part gets created.
        builder.taskExecutor = null;
        builder.cachedTaskExecutor = null;
        builder.customExecutor = false;
        builder.customCachedExecutor = false;
        builder.diskCacheSize = 0L;
        builder.memoryCache = null;
        builder.diskCache = null;
        builder.fileNameGenerator = null;
        builder.downloader = null;
        builder.displayOptions = null;
        // The application context is used for all cache and service lookups, which ties the
        // configuration to the process rather than to a short-lived component.
        final Context appContext = context.getApplicationContext();
        builder.context = appContext;
        builder.displayOptions = displayOptions;
        builder.memoryCache = new MultiTypeHolder(16);
        if (builder.diskCache != null) {
            Logger.log(5, null, "diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
        }
        // 104857600 bytes is 100 × 1024 × 1024, a 100 MiB limit; a positive size is what selects
        // the size-limited disk cache below.
        builder.diskCacheSize = 104857600;
        // An executor already on the builder is kept and marked as custom; otherwise a new one is
        // made. The cached-task executor follows the same rule.
        if (builder.taskExecutor == null) {
            builder.taskExecutor = ExecutorFactory.createExecutor(3, 3, 1);
        } else {
            builder.customExecutor = true;
        }
        if (builder.cachedTaskExecutor == null) {
            builder.cachedTaskExecutor = ExecutorFactory.createExecutor(3, 3, 1);
        } else {
            builder.customCachedExecutor = true;
        }
        if (builder.diskCache == null) {
            if (builder.fileNameGenerator == null) {
                // The file name generator is created only when none was given, and whichever disk
                // cache is built shares it.
                builder.fileNameGenerator = new TypedHandler(9);
            }
            final TypedHandler nameGenerator = builder.fileNameGenerator;
            final long cacheSize = builder.diskCacheSize;
            // The reserve directory comes from getCacheDirectory called with false. If its
            // uil-images subfolder neither exists nor can be created, the base directory itself is
            // used.
            final File reserveBase = CommonUtils.getCacheDirectory(appContext, false);
            File reserveDir = new File(reserveBase, "uil-images");
            if (!reserveDir.exists() && !reserveDir.mkdir()) {
                reserveDir = reserveBase;
            }
            DiskCache diskCache = null;
            if (cacheSize > 0L) {
                final File primaryBase = CommonUtils.getCacheDirectory(appContext, true);
                final File primaryImagesDir = new File(primaryBase, "uil-images");
                // The primary directory follows the same rule, but uses getCacheDirectory called
                // with true.
                final File primaryDir = !primaryImagesDir.exists() && !primaryImagesDir.mkdir() ? primaryBase : primaryImagesDir;
                try {
                    // If the size-limited cache cannot be opened, the IOException is only logged
                    // and diskCache stays null, so the plain cache below is used instead.
                    diskCache = new SizedDiskCache(primaryDir, reserveDir, nameGenerator, cacheSize);
                } catch (IOException e) {
                    Logger.error(e);
                }
            }
            // Falls back to a cache without size limit
            if (diskCache == null) {
                // This fallback places files directly in the primary base directory, not in a
                // uil-images subfolder.
                final File primaryBase = CommonUtils.getCacheDirectory(appContext, true);
                diskCache = new PlainDiskCache(primaryBase, reserveDir, nameGenerator);
            }
            builder.diskCache = diskCache;
        }
        if (builder.memoryCache == null) {
            final ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
            final int memoryClass = activityManager.getMemoryClass();
            final int memoryCacheSize = ((appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0
                    ? activityManager.getLargeMemoryClass() : memoryClass) * 1048576 / 8;
            builder.memoryCache = new SharedComponent(memoryCacheSize);
        }
        if (builder.downloader == null) {
            builder.downloader = new SharedComponent(appContext);
        }
        if (builder.decoder == null) {
            // The decoder is the one part not reset above, so it is filled only if the builder has
            // none.
            builder.decoder = new TypedHandler(17);
        }
        if (builder.displayOptions == null) {
            final DisplayOptions defaultOptions = new DisplayOptions();
            builder.displayOptions = new DisplayOptions(defaultOptions);
        }

        // LoaderConfig is built from the filled builder only after every default above has been
        // applied.
        final LoaderConfig config = new LoaderConfig(builder);
        final SharedHolder imageLoaderInstance = imageLoader;

        // Locking on the shared holder makes the check and the setting of content and
        // configuration a single step, so two initialisations cannot both install an engine.
        // Content is set before configuration. A holder that already has a configuration keeps it
        // and only logs a warning.
        synchronized(imageLoaderInstance) {
            if (imageLoaderInstance.configuration == null) {
                imageLoaderInstance.content = new LoaderEngine(config);
                imageLoaderInstance.configuration = config;
            } else {
                Logger.log(5, null, "Try to initialize ImageLoader which had already been initialized before. To re-init ImageLoader with new configuration call ImageLoader.destroy() at first.");
            }
        }
    }
}
