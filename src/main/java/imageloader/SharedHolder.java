package imageloader;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.view.MultiTypeHolder;

import java.lang.ref.WeakReference;

import support.TypedHandler;

/**
 * Holds three parts. As the main screen's binding: the root layout, the list (content) and its
 * pull-to-refresh layout (extra). As the app's image loader (the shared instance): the default
 * load listener (extra), the engine (content) and the configuration.
 */
public final class SharedHolder {
    /**
     * The kind of the MultiTypeHolder that wraps an image view for the loader.
     */
    public static final int IMAGE_VIEW_KIND = 12;

    public static SharedHolder instance;

    public final int kind;
    public final View root;
    public Object content;
    public Object extra;
    public LoaderConfig configuration;

    public SharedHolder(int kind) {
        this.kind = kind;
        this.root = null;
    }

    public SharedHolder(ConstraintLayout root, RecyclerView content, SwipeRefreshLayout extra) {
        this.kind = 1;
        this.root = root;
        this.content = content;
        this.extra = extra;
    }

    /**
     * Shows the image at uri in view, as the configuration's display options say.
     */
    public void displayImage(String uri, ImageView view) {
        if (configuration == null) {
            throw new IllegalStateException("ImageLoader must be init with configuration before using");
        }
        final MultiTypeHolder imageAware = new MultiTypeHolder(IMAGE_VIEW_KIND, new WeakReference<View>(view));
        ((LoaderEngine) content).display(uri, imageAware, configuration.displayOptions, (TypedHandler) extra);
    }
}
