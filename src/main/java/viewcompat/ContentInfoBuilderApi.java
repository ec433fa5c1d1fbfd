/*
 * Collects a content's link URI, extras and flags; build() then gives the ContentInfoWrapper.
 */
package viewcompat;

import android.net.Uri;
import android.os.Bundle;

/**
 * Builds a ContentInfoWrapper.
 */
public interface ContentInfoBuilderApi {
    void setLinkUri(Uri uri);

    void setExtras(Bundle extras);

    void setFlags(int flags);

    ContentInfoWrapper build();
}
