/*
 * Builds the object for an id on a cache miss; returning null leaves nothing cached.
 */
package unnamed;

public interface ObjectLoader {
	public Object load(Object id);
}
