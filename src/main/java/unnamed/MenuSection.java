package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Section grouping items together.
 */
public final class MenuSection {
    /* Language string dictionary. */
    public Map<Language, String> localizedNames = Collections.synchronizedMap(new LinkedHashMap());

    /* List of items associated to this section. */
    public List<RequestContext> items = new ArrayList<RequestContext>();

    /* Identifier. */
    public int id;

    /**
     * This constructor call builds a map and discards it, so it has no effect on the instance.
     */
    public MenuSection() {
        Collections.synchronizedMap(new LinkedHashMap<>());
    }
}
