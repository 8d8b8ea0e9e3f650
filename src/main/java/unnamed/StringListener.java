/*
 * Callback interface that receives one string message per event.
 */
package unnamed;

public interface StringListener {
	public abstract void onEvent(java.lang.String message);
}
