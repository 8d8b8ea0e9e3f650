package unnamed;

/**
 * Called once RestLogic.processOrder has processed the order (like CompletionCallback for
 * completeOrder); callers that do not wait for it pass null.
 */
public interface OrderCallback {
	void complete();
}
