/*
 * Plain pair of an integer id and a text label.
 */
package unnamed;

public final class KeyValue2 {
    public int id;
    public String label;

    public KeyValue2(final int id, final String label) {
        this.id = id;
        this.label = label;
    }
}
