package compat;

import android.os.Bundle;

import androidx.savedstate.SavedStateRegistry;

import com.galvilia.galvilia.MainActivity;

/**
 * Saves the activity's needsRefresh flag, so that a recreated activity still reloads on resume.
 */
public final class SavedStateProvider implements SavedStateRegistry.SavedStateProvider {
    public static final String NEEDS_REFRESH = "needsRefresh";

    public final MainActivity activity;

    public SavedStateProvider(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public Bundle saveState() {
        final Bundle state = new Bundle();
        state.putBoolean(NEEDS_REFRESH, activity.needsRefresh);
        return state;
    }
}
