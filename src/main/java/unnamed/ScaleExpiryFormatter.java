/*
 * Formats a product as a dot-separated line from PRODUCT_TEMPLATE: position, scale barcode, name,
 * price with two decimals, and expiry days. There is no header template.
 */
package unnamed;

import ro.ixsanix.nomenclatura.Product;
import ro.prinezo.utils.noarch.Formatters;

public final class ScaleExpiryFormatter implements LabelFormatter {

    @Override
    public final String formatLabel(final Product item) {
        final double tempPrice = item.getTempPrice();
        // The two-decimal text goes through StringUtils.normalizeDecimal before it is put into the
        // template.
        String price = Formatters.NUMBER_2DECIMALS_NO_TRUNC.format(tempPrice);
        price = StringUtils.normalizeDecimal(price);
        // Dots in the name become underscores, because dots separate the fields. Expiry days of 0
        // or less are written as 1, so a getZileExpirare of 0 gives 1.
        return PRODUCT_TEMPLATE.replace("%%position%%",
                new StringBuilder().append(item.getCantarOrder()).toString()).replace(
                        "%%product_code%%", item.getScaleBarcodeTemp()).replace(
                                "%%price%%", price).replace("%%product_name%%",
                                item.getNumeCasa().replace('.', '_')).replace(
                                        "%%zile_expirare%%", String.valueOf(
                                                (item.getZileExpirare() > 0) ? item.getZileExpirare() : 1));
    }

    @Override
    public String getLabelTemplate() {
        return null;
    }

    private static final String PRODUCT_TEMPLATE
            = "%%position%%.%%product_code%%.%%product_name%%.%%price%%.%%zile_expirare%%\r\n";
}
