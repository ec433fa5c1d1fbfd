/*
 * Puts needsRefresh back into MainActivity from the registry's restored bundle under
 * "androidx:appcompat", once a context is available.
 */
package compat;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.galvilia.galvilia.MainActivity;

/**
 * Restores what SavedStateProvider saved, once the activity's saved state is available.
 */
public final class ActivityCallback implements OnContextAvailableListener {
    public final MainActivity activity;

    public ActivityCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        // The bundle for a key is handed out once; a later consume for the same key gets null.
        final Bundle state = activity.getSavedStateRegistry().consumeRestoredStateForKey("androidx:appcompat");
        // With no restored state, as on a first launch, needsRefresh keeps its current value.
        if (state != null) {
            activity.needsRefresh = state.getBoolean(SavedStateProvider.NEEDS_REFRESH);
        }
    }
}
