/*
 * Id and label pair whose text form is just the label.
 */
package unnamed;

public final class NamedOption {
    public int id;
    public String label;

    @Override
    public final String toString() {
        return this.label;
    }
}
