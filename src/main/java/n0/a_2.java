package n0;

import android.view.View;

/**
 * A view binding: gives its root view.
 */
public interface a_2 {
    View a();
}
