/*
 * Contract for a correction entry: its text for a given number, whether it applies to a total
 * line, and whether it can be reversed.
 */
package unnamed;

public interface CorrectionFormat {
    public String describe(int i);

    public boolean accepts(TotalLine insertId);

    public boolean isReversible();
}
