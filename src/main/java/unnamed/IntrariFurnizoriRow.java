/*
 * Holds one line of the supplier entries report as public fields. Purchase value and sale price
 * are boxed Doubles so they can be absent. Their text getters render an absent value as "-" and a
 * present one through formatMoney2.
 */
package unnamed;

public final class IntrariFurnizoriRow {
    public String invoiceNumber;
    public String invoiceSeries;
    public String code;
    public String description;
    public double quantity;
    public double unitPrice;
    public double vatRate;
    public double vatValue;
    public double netValue;
    public double totalValue;
    public Double purchaseValue;
    public Double salePrice;
    public int rowIndex;

    public String getPurchaseValueText() {
        if (purchaseValue != null) {
            return AppUtils.formatMoney2(purchaseValue);
        } else {
            return "-";
        }
    }

    public String getSalePriceText() {
        if (salePrice != null) {
            return AppUtils.formatMoney2(salePrice);
        } else {
            return "-";
        }
    }
}
