package app.init;

import android.content.Context;

import java.util.List;

/**
 * A component that AppInitializer creates once, after the initializers it depends on.
 */
public interface Initializer {
    Object create(Context context);

    List<Class<?>> dependencies();
}
