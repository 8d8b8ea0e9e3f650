/*
 * Contract for looking up a KeyedItem from a boxed integer id.
 */
package unnamed;

public interface ItemResolver{
    public KeyedItem findById(Integer id);
}
