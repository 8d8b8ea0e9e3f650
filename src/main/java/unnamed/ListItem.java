/*
 * Name-and-id pair whose toString yields the name for display.
 */
package unnamed;

/** Lista pentru combo-boxuri */
public final class ListItem {
    public String name;
    public int id;

    public final String toString() {
        return name;
    };
}
