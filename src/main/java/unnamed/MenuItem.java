/*
 * A menu item with per-language names and a list of tags; setLocalizedName replaces the name for a
 * language already present, and addTag appends without checking for duplicates.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents an item within the menu.
 */
public final class MenuItem {
    /* Localized names. */
    private Map<Language, String> localizedNames = Collections.synchronizedMap(new LinkedHashMap<Language, String>());

    /* List of tags associated. */
    private List<Tag> associatedTags = new ArrayList<Tag>();

    public final void setLocalizedName(Language lang, String name) {
        this.localizedNames.put(lang, name);
    }

    public final void addTag(Tag tag) {
        this.associatedTags.add(tag);
    }
}
