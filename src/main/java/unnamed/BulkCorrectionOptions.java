/*
 * Correction format that labels a run as a bulk correction with its line count, accepts only lines
 * flagged active, and reports itself as reversible.
 */
package unnamed;

final class BulkCorrectionOptions implements CorrectionFormat {

    @Override
    public String describe(final int totalLines) {
        return "Corectie " + totalLines + " bulk";
    }

    @Override
    public boolean accepts(final TotalLine t) {
        return t.active;
    }

    @Override
    public boolean isReversible() {
        return true;
    }
}
