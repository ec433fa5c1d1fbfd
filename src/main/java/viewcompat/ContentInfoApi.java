package viewcompat;

import android.content.ClipData;
import android.view.ContentInfo;

/**
 * Content handed to a view, as a paste or a drop.
 */
public interface ContentInfoApi {
    ClipData getClip();

    int getSource();

    int getFlags();

    ContentInfo getWrapped();
}
