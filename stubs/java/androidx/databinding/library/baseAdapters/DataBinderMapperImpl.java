/*
 * Stand-in for the data binding library's base adapters mapper, which no registry serves. That
 * library binds none of this app's layouts, so this mapper knows no layout: it gives null for
 * every layout id and has no dependencies.
 */
package androidx.databinding.library.baseAdapters;

import android.view.View;

import binding.BinderMapper;
import binding.DataBinding;

import java.util.Collections;
import java.util.List;

public class DataBinderMapperImpl extends BinderMapper {
    @Override
    public DataBinding getDataBinder(View view, int layoutId) {
        return null;
    }

    @Override
    public DataBinding getDataBinder(View[] views, int layoutId) {
        return null;
    }

    @Override
    public List<BinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
