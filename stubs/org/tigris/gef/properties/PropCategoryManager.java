// Stand-in for the Tigris GEF library (not served by any registry): only the members this project calls.
package org.tigris.gef.properties;

import java.util.Hashtable;
import java.util.Vector;

/** Groups property names of figures under categories (e.g. "Text", "Style"). */
public class PropCategoryManager {

    private static final Hashtable<String, Vector<String>> categories = new Hashtable<String, Vector<String>>();

    public static synchronized void categorizeProperty(String category, String property) {
        Vector<String> props = categories.get(category);
        if (props == null) {
            props = new Vector<String>();
            categories.put(category, props);
        }
        if (!props.contains(property)) {
            props.add(property);
        }
    }
}
