/*
 * Orders invoice lines by product name, ignoring case; for example, "bolt" sorts before "Nut".
 * Both arguments must be FacturaItemView.
 */
package unnamed;

import java.util.Comparator;

import ro.ixsanix.utils.facturi.FacturaItemView;

public final class ProductNameComparator7 implements Comparator
{
	/* (non-Javadoc)
   * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
   */
  public final int compare(Object a, Object b) {
    FacturaItemView aa = (FacturaItemView)a;
    FacturaItemView bb = (FacturaItemView)b;
    return aa.getProdus().compareToIgnoreCase(bb.getProdus());
  }
}
