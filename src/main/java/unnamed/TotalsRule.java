package unnamed;

/**
 * Interface for implementing rules used for computing various sums over the
 * data.
 */
interface TotalsRule {
    /**
     * Method for checking whether row should be counted when adding the row to
     * the total.
     * 
     * @param row
     *            The row to compute.
     * @return True iff this row should be added to the total.
     */
    boolean isValid(FisaEntry row);

    /**
     * Get the quantity for the provided row.
     * 
     * @param row
     *            The row containing the quantity.
     * @return The quantity extracted from the row.
     */
    double getQuantity(FisaEntry row);

    /**
     * The label of this rule.
     * 
     * @return The label.
     */
    String getLabel();

    /**
     * The name of the generated summary, in Romanian.
     * 
     * @return The name of the generated summary.
     */
    String getSummaryName();

    /**
     * The identfier of this rule.
     * 
     * @return The code.
     */
    String getCode();
}
