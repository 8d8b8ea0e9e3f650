package unnamed;

/**
 * Implementation of rule for computing the total for all stock decrement
 * entries.
 */
final class StockDecreaseType implements TotalsRule {
    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isValid(final FisaEntry row) {
        // Rows whose quantity is zero are left out of the decrement total.
        return StringUtils.isNonZero(row.quantity);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final double getQuantity(final FisaEntry row) {
        return row.quantity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getLabel() {
        // getLabel, getSummaryName and getCode return fixed strings that identify this rule in the
        // totals output.
        return "DIMINUARE DE STOC";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getSummaryName() {
        return "TotalDiminuari";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getCode() {
        return "DS";
    }
}
