/*
 * Formats a product as a tab-separated line, and getLabelTemplate returns the matching header row.
 * The fields are position, barcode, fixed DepartmentID and GroupID values, name, price from
 * AppUtils.formatMoney2, fixed BarcodeType1 and Label1ID values, and the current date and time.
 */
package unnamed;

import java.util.Date;

import ro.ixsanix.nomenclatura.Product;
import ro.prinezo.utils.noarch.Formatters;

public final class ScaleTabFormatter implements LabelFormatter {

    @Override
    public final String formatLabel(final Product item) {
        final String price
                = AppUtils.formatMoney2(item.getTempPrice());

        // Semicolons in the name become commas. The date is taken on each call, so lines formatted
        // at different times carry different dates.
        return ScaleTabFormatter.PRODUCT_TEMPLATE.replace("%%position%%",
                new StringBuilder().append(item.getCantarOrder()).toString()).replace(
                        "%%product_code%%", item.getScaleBarcodeTemp()).replace(
                        "%%price%%", price).replace("%%product_name%%",
                        item.getNumeCasa().replace(';', ',')).replace("%%date%%",
                                Formatters.DATE_AND_TIME_FORMAT_RO_SLASHED.format(new Date()));
    }

    @Override
    public String getLabelTemplate() {
        return PRODUCT_TEMPLATE_HEADER;
    }

    private static final String PRODUCT_TEMPLATE_HEADER
            = "ID\tItemCode\tDepartmentID\tGroupID\tName1\tPrice\tBarcodeType1\tLabel1ID\tProducedDate\r\n";
    private static final String PRODUCT_TEMPLATE
            = "%%position%%\t%%product_code%%\t2\t1\t%%product_name%%\t%%price%%\t150\t1\t%%date%%\r\n";
}
