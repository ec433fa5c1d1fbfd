package emoji;

import app.catalog.CatalogHelper;

/**
 * Loads the emoji metadata in the background.
 */
public interface MetadataLoader {
    void load(CatalogHelper callback);
}
