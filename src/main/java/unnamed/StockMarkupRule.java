package unnamed;

/**
 * Marks up stock by a negative balance quantity; valid only when the balance is negative.
 */
final class StockMarkupRule implements TotalsRule {
    @Override
    public final boolean isValid(FisaEntry fd) {
        // Valid only when the balance is below zero; the quantity is then its positive magnitude.
        return NumberParser.isPositive(-fd.balance);
    }

    @Override
    public final double getQuantity(FisaEntry fd) {
        return -fd.balance;
    }

    @Override
    public final String getLabel() {
        return "MARIRE DE STOC";
    }

    @Override
    public final String getSummaryName() {
        return "TotalMariri";
    }

    @Override
    public final String getCode() {
        return "MS";
    }
}
