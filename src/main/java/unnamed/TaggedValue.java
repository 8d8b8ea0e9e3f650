/*
 * Holder pairing an integer tag with an untyped value.
 */
package unnamed;

public final class TaggedValue {
    public int tag;
    public Object value;

    public TaggedValue(final int tag, final Object value) {
        this.tag = tag;
        this.value = value;
    }
}
