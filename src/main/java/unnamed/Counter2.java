/*
 * Mutable double counter whose increment adds one and returns the same object for chaining.
 */
package unnamed;

public final class Counter2 {
	public double value;
	
	public final Counter2 increment() {
		this.value = this.value + 1.0D;
		return this;
	}
	
}
