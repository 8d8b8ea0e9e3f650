/*
 * Callback interface that receives one untyped item per handle call.
 */
package unnamed;

public interface Handler {
	public abstract void handle(java.lang.Object item);
}
