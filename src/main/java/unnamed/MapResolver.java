/*
 * Resolves an id list through a two-level map, first by outer key and then by inner key.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MapResolver implements IdListProvider {
    private Map map;

    public MapResolver(Map map) {
        this.map = map;
    }

    /**
     * A missing level gives a new empty list. A list that is found is the stored one, so changing
     * it changes the map. Keys are boxed to Integer, so only Integer keys match.
     */
    @Override
    public final List<Integer> listIds(int outerKey, int innerKey) {
        Map inner = (Map) map.getOrDefault(outerKey, new HashMap<Integer, List<Integer>>());
        return (List<Integer>) inner.getOrDefault(innerKey, new ArrayList<Integer>());
    }
}
