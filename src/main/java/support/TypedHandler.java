package support;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.view.MultiTypeHolder;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.io.InputStream;

import utils.Logger;

/**
 * One of the image loader's small parts, chosen by kind: 9 names cached files, 17 decodes
 * images, 18 displays them, 25 is the default listener of loads. Each method belongs to one kind.
 */
public final class TypedHandler implements FileNameGenerator {
    public final int kind;

    public TypedHandler(int kind) {
        this.kind = kind;
    }

    /**
     * Kind 9: the URI's hash code as text, so that one URI always maps to one file.
     */
    @Override
    public String generate(String imageUri) {
        return String.valueOf(imageUri.hashCode());
    }

    /**
     * Kind 17: the bitmap in the stream, or null when it holds no image.
     */
    public Bitmap decode(InputStream stream) {
        return BitmapFactory.decodeStream(stream);
    }

    /**
     * Kind 18: sets the bitmap on the wrapped view.
     */
    public void display(Bitmap bitmap, MultiTypeHolder imageAware) {
        imageAware.setBitmapIfMainThread(bitmap);
    }

    /**
     * Kind 25: logs an image that could not be loaded.
     */
    public void onLoadingFailed(String imageUri, Throwable cause) {
        Logger.log(5, cause, "Image not loaded: " + imageUri);
    }
}
