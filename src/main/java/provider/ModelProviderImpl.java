package provider;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import runtime.KotlinClassRef;

/**
 * Gives the view model stored under a key, created by the factory when the store has none.
 */
public final class ModelProviderImpl {
    public final ViewModelProvider provider;

    public ModelProviderImpl(ViewModelStore store, ViewModelProvider.Factory factory, CreationExtras extras) {
        this.provider = new ViewModelProvider(store, factory, extras);
    }

    public ViewModel get(KotlinClassRef classRef, String key) {
        return provider.get(key, (Class<ViewModel>) classRef.javaClass);
    }
}
