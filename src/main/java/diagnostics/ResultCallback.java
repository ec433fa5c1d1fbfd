package diagnostics;

import java.io.Serializable;

/**
 * Told the result of the profile installation; data is the error for the failing codes.
 */
public interface ResultCallback {
    void onResult(int resultCode, Serializable data);
}
