/*
 * Groups menu items under per-language names; addItem appends to a private list, so items keep
 * insertion order and the same item can be added twice.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Category of menu items.
 */
public final class Category {
    /* Dictionary map */
    public Map<Language, String> localizedNames = Collections.synchronizedMap(new LinkedHashMap<Language, String>());

    /* Items in this category. */
    private List<MenuItem> categoryItems = new ArrayList<MenuItem>();

    public final void addItem(MenuItem item) {
        this.categoryItems.add(item);
    }
}
