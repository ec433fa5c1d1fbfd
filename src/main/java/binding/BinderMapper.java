package binding;

import android.view.View;

import java.util.List;

/**
 * Makes the binding of a layout from its inflated views; a mapper that does not know the layout
 * gives null, and its dependencies are asked next.
 */
public abstract class BinderMapper {
    public abstract DataBinding getDataBinder(View view, int layoutId);

    public abstract DataBinding getDataBinder(View[] views, int layoutId);

    public abstract List<BinderMapper> collectDependencies();
}
