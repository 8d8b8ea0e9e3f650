/*
 * Supplies items as a raw Vector with no element type.
 */
package unnamed;

import java.util.Vector;

public interface VectorSource{
    public Vector getItems();
}
