/*
 * Holds one attribute and its value as two public strings.
 */
package unnamed;

public final class AttributeEntry {

    public String attribute;
    public String value;

    public AttributeEntry() {
    }
}
