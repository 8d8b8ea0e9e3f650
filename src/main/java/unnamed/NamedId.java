/*
 * Mutable pair of an integer id and a name; toString shows only the name.
 */
package unnamed;

public final class NamedId {

    public int id;
    public String name;

    public NamedId(int id, String name) {
        super();
        this.id = id;
        this.name = name;
    }

    public final String toString() {
        return name;
    }
}
