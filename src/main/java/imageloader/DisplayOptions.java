package imageloader;

import support.TypedHandler;

/**
 * How an image is shown: the drawables for a load in progress and an empty URI, the caches used,
 * and the displayer. Built by filling a builder and copying it.
 */
public final class DisplayOptions {
    public boolean cacheInMemory;
    public boolean cacheOnDisk;
    public int scaleType;
    public TypedHandler displayer;
    public int imageOnLoading;
    public int imageForEmptyUri;

    public DisplayOptions() {
    }

    public DisplayOptions(DisplayOptions builder) {
        this.cacheInMemory = builder.cacheInMemory;
        this.cacheOnDisk = builder.cacheOnDisk;
        this.scaleType = builder.scaleType;
        this.displayer = builder.displayer != null ? builder.displayer : new TypedHandler(18);
        this.imageOnLoading = builder.imageOnLoading;
        this.imageForEmptyUri = builder.imageForEmptyUri;
    }
}
