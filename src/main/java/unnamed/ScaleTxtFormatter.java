/*
 * Formats a product as a semicolon-separated line: name, scale barcode, position, price from
 * MathUtils.roundToLong at scale 2, and a constant 0. There is no header template.
 */
package unnamed;

import ro.ixsanix.nomenclatura.Product;

public final class ScaleTxtFormatter
        implements LabelFormatter {

    @Override
    public final String formatLabel(final Product item) {
        final long iPrice
                = MathUtils.roundToLong(item.getTempPrice(), 2);

        // Semicolons in the name become commas, so the name cannot split into extra fields.
        return ScaleTxtFormatter.PRODUCT_TEMPLATE.replace("%%position%%",
                new StringBuilder().append(item.getCantarOrder()).toString()).replace(
                        "%%product_code%%", item.getScaleBarcodeTemp()).replace(
                                "%%price%%", String.valueOf(iPrice)).replace("%%product_name%%",
                                item.getNumeCasa().replace(';', ','));
    }

    @Override
    public String getLabelTemplate() {
        return null;
    }

    private static final String PRODUCT_TEMPLATE
            = "%%product_name%%;%%product_code%%;%%position%%;%%price%%;0\r\n";
}
