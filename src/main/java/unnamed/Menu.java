package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Menu object.
 */
public final class Menu {
    /* Dictionary map */
    public Map<Language, String> localizedNames = Collections.synchronizedMap(new LinkedHashMap<Language, String>());

    /* Sections of the menu. */
    public List<MenuSection> sections = new ArrayList<MenuSection>();
}
