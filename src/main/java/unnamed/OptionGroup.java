/*
 * A keyed group of options with per-language names; options are stored under their label, which is
 * the key getOption expects and the key SuggestionRule looks them up by.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Locally defined option group.
 */
public final class OptionGroup {
    /* Options by key */
    private Map<String, KeyedStringStore> options = Collections.synchronizedMap(new LinkedHashMap<String, KeyedStringStore>());

    /* Key of rule option group. */
    public String key;

    /* Localized names. */
    private Map<Language, String> localizedNames = Collections.synchronizedMap(new LinkedHashMap<Language, String>());

    public OptionGroup() {
        Collections.synchronizedMap(new LinkedHashMap<>());
    }

    public final void setLocalizedName(Language lang, String name) {
        this.localizedNames.put(lang, name);
    }

    /**
     * A second option with the same label replaces the first.
     */
    public final void addOption(KeyedStringStore option) {
        this.options.put(option.label, option);
    }

    /**
     * Returns null for a label never added.
     */
    public final KeyedStringStore getOption(String key) {
        return this.options.get(key);
    }
}
