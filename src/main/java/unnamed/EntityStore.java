/*
 * Per-class store of items keyed by id, supporting registration, lookup, put, removal, re-keying
 * and clearing.
 */
package unnamed;

public interface EntityStore 
{
	public <T> void registerClass(Class<T> clazz);
	public <T, ID> T get(Class<T> clazz, ID id);
	public <T, ID> void put(Class<T> clazz, ID id, T item);
	public <T, ID> void remove(Class<T> clazz, ID id);
	public <T, ID> T updateId(Class<T> clazz, ID oldId, ID newId);
	public <T> void clear(Class<T> clazz);
}
