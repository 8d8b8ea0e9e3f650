/*
 * Sends a message to a recipient, passing an integer delay.
 */
package unnamed;

public interface MessageSink {
	public abstract void send(java.lang.String recipient, java.lang.String message, int delay);
}
