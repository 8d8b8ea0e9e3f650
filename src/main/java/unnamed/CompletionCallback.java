package unnamed;

/**
 * Called once RestLogic.completeOrder has closed the order.
 */
public interface CompletionCallback {
	void complete();
}
