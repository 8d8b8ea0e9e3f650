/*
 * Declares how a product is turned into label text, and the template used.
 */
package unnamed;

import ro.ixsanix.nomenclatura.Product;

public interface LabelFormatter {
    String formatLabel(Product product);

    String getLabelTemplate();
}
