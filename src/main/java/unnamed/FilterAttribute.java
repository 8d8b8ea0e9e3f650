/*
 * A fixed set of two filter attribute names that carry no data.
 */
package unnamed;

public enum FilterAttribute {
	nume,exclude
}
