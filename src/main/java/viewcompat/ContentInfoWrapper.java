package viewcompat;

import app.view.MultiTypeHolder;

/**
 * Built content: compat is a kind 5 holder of the platform's ContentInfo.
 */
public final class ContentInfoWrapper {
    public final MultiTypeHolder compat;

    public ContentInfoWrapper(MultiTypeHolder compat) {
        this.compat = compat;
    }

    @Override
    public String toString() {
        return compat.toString();
    }
}
