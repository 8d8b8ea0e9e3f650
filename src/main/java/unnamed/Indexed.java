/*
 * Contract for a named object that can find a PriceEntry's index.
 */
package unnamed;

public interface Indexed {
	String getName();

	int findIndex(PriceEntry item);
}
