package emoji;

import android.content.Context;

import androidx.emoji2.text.DefaultEmojiCompatConfig;

import app.catalog.CatalogHelper;
import app.view.MultiTypeHolder;

import java.util.concurrent.ThreadPoolExecutor;

import utils.Logger;

/**
 * Loads the emoji font configuration for the holder's context (a kind 15 holder) on the loader
 * thread, then shuts that thread's executor down. A device without an emoji font provider is
 * logged.
 */
public final class LoadTask implements Runnable {
    public final MultiTypeHolder holder;
    public final CatalogHelper callback;
    public final ThreadPoolExecutor executor;

    public LoadTask(MultiTypeHolder holder, CatalogHelper callback, ThreadPoolExecutor executor) {
        this.holder = holder;
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void run() {
        try {
            if (DefaultEmojiCompatConfig.create((Context) holder.value) == null) {
                throw new IllegalStateException("EmojiCompat font provider not available on this device.");
            }
        } catch (RuntimeException e) {
            Logger.error(e);
        } finally {
            executor.shutdown();
        }
    }
}
