/*
 * Source of the item list shown for a level and a parent selection.
 */
package unnamed;

import java.util.Vector;

public interface ItemLoader {
  Vector loadItems(int level, Object object);
}
