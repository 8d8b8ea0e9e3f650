/*
 * A single-method interface that returns a string each time its caller invokes get.
 */
package unnamed;

public interface StringSupplier {
	public String get();
}
