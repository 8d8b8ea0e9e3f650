/*
 * Carries a request code, per-language names, attribute values grouped by product role and key,
 * and a list of matched ids; the code drives the choice made in SuggestionRule.resolveIds.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ro.prinezo.utils.noarch.ProductRole;

public final class RequestContext {
    /**
     * Code used to select suggestions.
     */
    public int code;

    /**
     * Dictionary map for localized strings.
     */
    private Map<Language, String> localizedNames = Collections.synchronizedMap(new LinkedHashMap<Language, String>());

    /**
     * Attribute values per product role.
     */
    private Map<ProductRole, Map<AttributeKey, Object>> attributes;

    /**
     * List of ids.
     */
    public List<Integer> matchedIds;

    public RequestContext() {
        Collections.synchronizedMap(new LinkedHashMap<>());
        attributes = Collections.synchronizedMap(new LinkedHashMap<>());
        matchedIds = new ArrayList<Integer>();
    }

    /**
     * The inner map for a role is created on first use; putting the same role and key twice keeps
     * only the last value, so PRICES set twice holds the second data.
     */
    public final void putAttribute(ProductRole role, AttributeKey key, Object data) {
        Map<AttributeKey, Object> targetAttributes = this.attributes.get(role);
        if (targetAttributes == null) {
            targetAttributes = Collections.synchronizedMap(new LinkedHashMap<>());
            this.attributes.put(role, targetAttributes);
        }

        targetAttributes.put(key, data);
    }

    /**
     * Replaces any earlier name stored for lang.
     */
    public final void setLocalizedName(Language lang, String name) {
        this.localizedNames.put(lang, name);
    }
}
