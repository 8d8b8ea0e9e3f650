/*
 * A callback that receives a throwable together with a describing message.
 */
package unnamed;

public interface ExceptionCallback {
	void handleError(Throwable e, String message);
}
