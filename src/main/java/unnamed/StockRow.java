package unnamed;

/**
 * One stock row with quantities, prices, values and movement totals.
 */
public final class StockRow {
    public String code;
    public String name;
    public String reference;
    public double quantity;
    public double purchasePrice;
    public double salePrice;
    public double purchaseValue;
    public double saleValue;
    public double marginValue;
    public double openingBalance;
    public double receipts;
    public double issues;
    public double closingBalance;
    public double averageCost;
    public double lastCost;
    public int sortOrder;
    // The stock balance of a period (opening, in, out, closing), as quantities and as values at
    // purchase price (acz, price) and at sale price (vz, value), under the names the reports read.
    public int stockId;
    public int productId;
    public double consumption;
    public double openQuantity, openPrice, openValue, inQuantity, inPrice, inValue;
    public double outQuantity, outPrice, outValue, closeQuantity, closePrice, closeValue;
    public double initialQty, initialAcz, initialVz, intrataQty, intrataAcz, intrataVz;
    public double iesitaQty, iesitaAcz, iesitaVz, finalaQty, finalaAcz, finalaVz;
    public double initialValue, initialValueAlt, incomingQty, incomingValue, incomingValueAlt;
    public double outgoingQty, outgoingValue, outgoingValueAlt, finalQty, finalValue, finalValueAlt;

    /** Sets the balance of the period: opening, in and out as quantity, purchase value and sale value. */
    public final void setBalance(double openQty, double openPa, double openPv, double inQty, double inPa, double inPv,
            double outQty, double outPa, double outPv) {
        openQuantity = initialQty = openingBalance = openQty;
        openPrice = initialAcz = initialValue = openPa;
        openValue = initialVz = initialValueAlt = openPv;
        inQuantity = intrataQty = incomingQty = receipts = inQty;
        inPrice = intrataAcz = incomingValue = inPa;
        inValue = intrataVz = incomingValueAlt = inPv;
        outQuantity = iesitaQty = outgoingQty = issues = consumption = outQty;
        outPrice = iesitaAcz = outgoingValue = outPa;
        outValue = iesitaVz = outgoingValueAlt = outPv;
        closeQuantity = finalaQty = finalQty = closingBalance = openQty + inQty - outQty;
        closePrice = finalaAcz = finalValue = openPa + inPa - outPa;
        closeValue = finalaVz = finalValueAlt = openPv + inPv - outPv;
    }
    public final synchronized String getReferenceSuffix() {
        // Returns " ( ref )" when a reference exists, otherwise an empty string, so callers can
        // append it directly.
        if (StringChecks.isNotEmpty(this.reference)) {
            return " ( " + reference + " )";
        }
        return "";
    }
}
