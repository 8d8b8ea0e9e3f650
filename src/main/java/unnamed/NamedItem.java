/*
 * Id and name pair whose text form is just the name.
 */
package unnamed;

public final class NamedItem {
    public int id;
    public String name;

    @Override
    public final String toString() {
        return this.name;
    }
}
