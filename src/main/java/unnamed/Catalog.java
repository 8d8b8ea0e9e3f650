/*
 * Holds a catalog's per-language name and description plus its list of categories; the setters
 * write into insertion-ordered maps wrapped with Collections.synchronizedMap.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Product catalog.
 */
public final class Catalog {
    /* Localized names. */
    private Map<Language, String> localizedNames = Collections.synchronizedMap(new LinkedHashMap<Language, String>());

    /* Localized descriptions. */
    private Map<Language, String> localizedDescriptions = Collections.synchronizedMap(new LinkedHashMap<Language, String>());

    /* Categories of this catalog. */
    public List<Category> categories = new ArrayList<Category>();

    /**
     * Stores the name under lang, replacing any earlier name for that language while keeping that
     * language's original place in the order.
     */
    public final void setLocalizedName(Language lang, String name) {
        this.localizedNames.put(lang, name);
    }

    public final void setLocalizedDescription(Language lang, String description) {
        this.localizedDescriptions.put(lang, description);
    }
}
