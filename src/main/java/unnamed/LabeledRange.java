/*
 * Captioned numeric interval held in public fields without any validation.
 */
package unnamed;

public final class LabeledRange{
    public double min;
    public double max;
    public String caption;
}
