package main;

import app.catalog.ViewModelFactory;
import app.download.AppDownloadViewModel;
import app.view.MultiTypeHolder;

import com.galvilia.galvilia.GalviLiaApp;
import com.galvilia.galvilia.MainActivity;

import kotlin.jvm.functions.Function0;

/**
 * Creates the activity's view model. Kind 1 asks the activity's view model store, which keeps one
 * instance across recreation; kind 0 is the factory that store uses.
 */
public final class ViewModelInitializer implements Function0<Object> {
    public final MainActivity activity;
    public final int kind;

    public ViewModelInitializer(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 1:
                return new MultiTypeHolder(activity, new ViewModelFactory(new ViewModelInitializer(activity, 0)))
                        .createViewModel(AppDownloadViewModel.class);
            default:
                return new AppDownloadViewModel((GalviLiaApp) activity.getApplication());
        }
    }
}
