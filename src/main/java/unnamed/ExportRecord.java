package unnamed;

import java.util.Date;

import ro.prinezo.utils.noarch.Formatters;

/**
 * The Class ExportRecord.
 */
public final class ExportRecord {

    /** The number. */
    public int number;

    /** The item name. */
    public String itemName;

    /** The start date. */
    public Date startDate;

    /** The unit. */
    public String unit;

    /** The warehouse. */
    public String warehouse;

    /** The barcode. */
    public String barcode;

    /** The end date. */
    public Date endDate;

    /** The unit price. */
    public double unitPrice;

    /** The total value. */
    public double totalValue;

    /** The quantity. */
    public int quantity;

    /** The vat amount. */
    public double vatAmount;

    /** The discount. */
    public double discount;

    /** The sequence. */
    public int sequence;

    /**
     * Tab-separated fields in declaration order; discount and sequence are not included.
     */
    @Override
  public String toString() {
        return number + "\t" +
                itemName + "\t" +
                Formatters.PLATFORMA_DATE_AND_TIME_FORMAT.format(startDate) + "\t" +
                unit + "\t" +
                warehouse + "\t" +
                barcode + "\t" +
                Formatters.PLATFORMA_DATE_AND_TIME_FORMAT.format(endDate) + "\t" +
                NumberFormatter.format(unitPrice) + "\t" +
                NumberFormatter.format(totalValue) + "\t" +
                quantity + "\t" +
                NumberFormatter.format(vatAmount);
    }
}
