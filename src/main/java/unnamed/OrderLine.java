/*
 * Mutable order-line record with public fields, built either by the long constructor or empty and
 * then filled field by field. Its amount is the two quantity fields times unitPrice, and
 * getPriceLabel renders those quantities as HTML. copy and copyForSync make detached duplicates
 * that differ only in whether they carry the void, printed, invoiced and takeaway flags. clone
 * returns copy, and equals compares identity fields rather than quantities.
 */
package unnamed;

import java.util.Vector;

/**
 * One order line: product, unit, price and quantity.
 * One line of an order; the natural order is by course, category, position, then creation time.
 */
public final class OrderLine implements Comparable {
    /**
     * quantity, productName, unitName, orderId and lineNo are set by neither constructor, and
     * neither copy method carries them.
     */
    public double quantity;
    public String productName;
    public String unitName;
    public double unitPrice;
    public int orderId;
    public int lineNo;

    /**
     * Sets every field it takes as a parameter and forces tip to 0. discount, the flags, the
     * modifiers and all other fields keep their declared defaults.
     */
    public OrderLine(final double basePrice, final double extraPrice, final int printerId, final int tableId, final int courseId,
                     final int productId, final int rowId, final int categoryId, final int position, final String name,
                     final double vat, final double unitPrice, final String description, final String notes, final long createdAt,
                     final int sequence, final boolean isLegacy, final Double weight) {
        this.basePrice = basePrice;
        this.extraPrice = extraPrice;
        this.tip = 0;
        this.printerId = printerId;
        this.tableId = tableId;
        this.courseId = courseId;
        this.productId = productId;
        this.rowId = rowId;
        this.categoryId = categoryId;
        this.position = position;
        this.name = name;
        this.vat = vat;
        this.unitPrice = unitPrice;
        this.description = description;
        this.notes = notes;
        this.createdAt = createdAt;
        this.sequence = sequence;
        this.isLegacy = isLegacy;
        this.weight = weight;
    }

    public int tableId;

    public double discount;

    public int courseId = -1;

    public String name;

    public int position = -1;

    public int rowId = -1;

    /** The line's quantity already saved in sales.quantity_float (what readSale reads back). */
    public double basePrice;

    /** The line's quantity added and not saved yet (what addSale writes); the line's quantity is basePrice + extraPrice. */
    public double extraPrice;

    public int productId;

    public String description;

    public String notes;

    /**
     * Each line starts with its own empty list, and neither copy method carries the modifiers
     * over.
     */
    public Vector<Integer> modifierIds = new Vector<Integer>();

    public long createdAt;

    public double vat;

    public double tip;

    public int categoryId;

    public int printerId;

    public int sequence = 0;

    public boolean isVoid;

    public boolean isPrinted;

    public boolean invoiced;

    public boolean isTakeaway;

    public int status;

    public int sortIndex = -1;

    public String comment = "";

    public String sauce = "";

    public double minPrice = -1;

    public double maxPrice = -1;

    @Deprecated
    public boolean isLegacy = false;

    public Double weight;

    public String tag = null;

    public int ownerId;

    public int vatGroup;
    /** Set when the price was typed in by hand; payPrice is that price. */
    public boolean manualPrice;
    public double payPrice;

    public OrderLine() {

    }

    /**
     * Copies the identity, placement, price and quantity fields. The four state flags, modifiers,
     * sequence, status, sortIndex, comment, sauce, price limits, tag, owner, vatGroup and manual
     * price stay at their defaults.
     */
    public final OrderLine copy() {
        final OrderLine ol = new OrderLine();
        ol.unitPrice = this.unitPrice;
        ol.courseId = this.courseId;
        ol.name = this.name;
        ol.position = this.position;
        ol.rowId = this.rowId;
        ol.basePrice = this.basePrice;
        ol.extraPrice = this.extraPrice;
        ol.productId = this.productId;
        ol.description = this.description;
        ol.notes = this.notes;
        ol.tableId = this.tableId;
        ol.createdAt = this.createdAt;
        ol.vat = this.vat;
        ol.tip = this.tip;
        ol.categoryId = this.categoryId;
        ol.printerId = this.printerId;
        ol.discount = this.discount;
        ol.weight = this.weight;
        ol.isLegacy = this.isLegacy;
        return ol;
    }

    /**
     * Same as copy, but also carries isTakeaway, isVoid, isPrinted and invoiced.
     */
    public final OrderLine copyForSync() {
        final OrderLine ol = new OrderLine();
        ol.unitPrice = this.unitPrice;
        ol.courseId = this.courseId;
        ol.name = this.name;
        ol.position = this.position;
        ol.rowId = this.rowId;
        ol.basePrice = this.basePrice;
        ol.extraPrice = this.extraPrice;
        ol.productId = this.productId;
        ol.description = this.description;
        ol.notes = this.notes;
        ol.tableId = this.tableId;
        ol.createdAt = this.createdAt;
        ol.vat = this.vat;
        ol.tip = this.tip;
        ol.categoryId = this.categoryId;
        ol.printerId = this.printerId;
        ol.isTakeaway = this.isTakeaway;
        ol.isVoid = this.isVoid;
        ol.isPrinted = this.isPrinted;
        ol.invoiced = this.invoiced;
        ol.discount = this.discount;
        ol.weight = this.weight;
        ol.isLegacy = this.isLegacy;
        return ol;
    }

    public final void addModifier(final int sortId) {
        modifierIds.add(sortId);
    }

    /**
     * Returns -1 when the line has no modifiers, otherwise the first one added.
     */
    public final int firstModifierId() {
        if (modifierIds.size() > 0) {
            return (modifierIds.get(0).intValue());
        }
        return -1;
    }

    public final int getProductId() {
        return productId;
    }

    /**
     * Exact comparison: true only when both the saved and the unsaved quantity are 0.
     */
    public final boolean isFree() {
        return basePrice == 0 && extraPrice == 0;
    }

    /**
     * Builds an HTML string with the saved quantity as plain text and the unsaved one in bold red,
     * joined by " + " only when both are positive. A part that is zero or negative is left out, so
     * two zeros give only the opening and closing html tags.
     */
    public final String getPriceLabel() {
        String label = "<html>";
        if (basePrice > 0) {
            label += AppUtils.formatThreeDecimals(basePrice);
        }
        if (basePrice > 0 && extraPrice > 0) {
            label += " + ";
        }
        if (extraPrice > 0) {
            label += "<strong><font color=\"red\">"
                    + AppUtils.formatThreeDecimals(extraPrice)
                    + "</font></strong>";
        }
        label += "</html>";
        return label;
    }

    /**
     * Total quantity times unitPrice, passed to MathUtils.round with 2 places. For example,
     * basePrice 2, extraPrice 1 and unitPrice 4.5 give 13.5.
     */
    public final double getTotalValue() {
        final double value = (basePrice + extraPrice) * unitPrice;
        return MathUtils.round(value, 2);
    }

    @Override
    public final int compareTo(final Object obj) {
        // Returns -1 for anything that is not an OrderLine, which places this line first.
        if (!(obj instanceof OrderLine)) {
            return -1;
        }
        final OrderLine o2 = (OrderLine) obj;

        // Each key is compared by subtraction, so the sign gives the order: courseId 1 against 2
        // gives -1. When course, category and position are all equal, the result falls through to
        // the createdAt difference.
        if (this.courseId == o2.courseId) {
            if (this.categoryId == o2.categoryId) {
                if (this.position == o2.position) {
                    return (int) (this.createdAt - o2.createdAt);
                }
                return this.position - o2.position;
            }
            return this.categoryId - o2.categoryId;
        }

        return this.courseId - o2.courseId;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (!(obj instanceof OrderLine)) {
            return false;
        }
        final OrderLine ordLine = (OrderLine) obj;

        return ordLine.tableId == this.tableId
                && ordLine.productId == this.productId
                && ordLine.unitPrice == this.unitPrice
                && ordLine.discount == this.discount
                && ordLine.courseId == this.courseId
                && ordLine.position == this.position
                && ordLine.isVoid == this.isVoid
                && (ordLine.name != null
                && name != null && ordLine.name.equals(name) || (ordLine.name == null && name == null));
    }

    @Override
    public final Object clone() {
        // Delegates to copy, so the clone drops the state flags and the modifiers.
        return this.copy();
    }
}
