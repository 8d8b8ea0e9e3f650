/*
 * Correction format that labels entries with their number, accepts every total line and is never
 * reversible.
 */
package unnamed;

public final class CorrectionRowFormat implements CorrectionFormat {
    @Override
    public final String describe(int number) {
        // For example, 3 gives "Corectie 3 la produs".
        return "Corectie " + number + " la produs";
    }

    @Override
    public final boolean accepts(TotalLine line) {
        return true;
    }

    @Override
    public final boolean isReversible() {
        return false;
    }
}
