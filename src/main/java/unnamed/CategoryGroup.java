/*
 * A named group: an untyped Vector of items plus a double total.
 */
package unnamed;

import java.util.Vector;

public final class CategoryGroup {
    public Vector items = new Vector();
    public String name;
    public double total;
}
