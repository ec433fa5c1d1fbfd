package utils;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

public final class CommonUtils {
    private CommonUtils() {
    }

    /**
     * The first view with this id among the root's children, each child searched depth-first, or
     * null. The root itself is not a match.
     */
    public static View findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        final ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            final View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /**
     * The app's external cache directory when preferred and the external storage is mounted,
     * otherwise its internal one.
     */
    public static File getCacheDirectory(Context context, boolean preferExternal) {
        File directory = null;
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            directory = context.getExternalCacheDir();
        }
        return directory != null ? directory : context.getCacheDir();
    }
}
