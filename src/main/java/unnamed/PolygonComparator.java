/*
 * Orders PolygonLocationBean values by zOrdering from highest to lowest, breaking ties by polygon
 * name without regard to case.
 */
package unnamed;

import java.util.Comparator;

import ro.ixsanix.restaurant.PolygonLocationBean;

public final class PolygonComparator
        implements Comparator {
  @Override
  public final int compare(Object p0, Object p1) {
    PolygonLocationBean p;
    PolygonLocationBean q;
    p = (PolygonLocationBean) p0;
    q = (PolygonLocationBean) p1;

    // comparam efectiv Polygon
    if (p.getzOrdering() == q.getzOrdering()) {
      return p.getPolygonName().compareToIgnoreCase(
              q.getPolygonName());
    }
    // Both values are scaled by 100 before the int cast; for example, p=2 and q=1 give
    // 100-200=-100, so p sorts first.
    return (int) ((q.getzOrdering() * 100) -
            (p.getzOrdering() * 100));
  }
}
