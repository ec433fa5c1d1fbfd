/*
 * Connects the main list's pull-to-refresh gesture to the view model's reload of the apps.
 */
package listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvilia.galvilia.MainActivity;

/**
 * Pull to refresh: reloads the app list.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final MainActivity activity;

    public RefreshListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // The spinner keeps turning here; StateAction kind 0 stops it when the new list arrives.
        activity.getViewModel().refreshApps();
    }
}
