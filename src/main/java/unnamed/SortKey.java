/*
 * Names the two keys, status and id, by which something can be sorted.
 */
package unnamed;

public enum SortKey {
   status,
   id;
}
