package fragment;

import androidx.fragment.app.FragmentManager;

/**
 * A fragment host: the manager of its fragments.
 */
public final class HostController {
    public final FragmentManager manager;

    public HostController(FragmentManager manager) {
        this.manager = manager;
    }
}
