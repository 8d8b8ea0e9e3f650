/*
 * Formats a product as one CSV line of four quoted fields: position, scale barcode, price from
 * MathUtils.roundToLong at scale 2, and getNumeCasa. The line ends in a comma and CRLF, and there
 * is no header template.
 */
package unnamed;

import ro.ixsanix.nomenclatura.Product;

public final class ScaleCsvFormatter implements LabelFormatter {

    @Override
    public final String formatLabel(final Product item) {
        final long iPrice = MathUtils.roundToLong(item.getTempPrice(), 2);
        final StringBuilder resultBuilder = new StringBuilder();
        resultBuilder.append("\"")
                .append(item.getCantarOrder()).append("\",");
        resultBuilder.append("\"").append(item.getScaleBarcodeTemp())
                .append("\",");
        resultBuilder.append("\"").append(iPrice).append("\",");
        resultBuilder.append("\"").append(item.getNumeCasa())
                .append("\",\r\n");
        return resultBuilder.toString();
    }

    @Override
    public String getLabelTemplate() {
        return null;
    }
}
