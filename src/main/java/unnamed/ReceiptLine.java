/*
 * Plain mutable holder for one receipt line. The Double fields start null and the int fields start
 * at 0 until set.
 */
package unnamed;

public final class ReceiptLine {

    public int productId;
    public int unitId;

    public Double quantity;
    public Double unitPrice;
    public Double total;

    public String unitName;
    public int warehouseId;
    public String warehouseName;
    public int tvaId;
    public Double sellingPrice;

    public ReceiptLine() {
    }

    // the byte parameter is not used
    public ReceiptLine(byte ignored) {
        this();
    }

}
