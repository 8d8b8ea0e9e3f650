package unnamed;

/**
 * Called when a scheduled table release is due: the order callback that RestLogic.processOrder
 * runs once it has closed the order.
 */
public interface ReleaseCallback extends OrderCallback {
	void releaseTable();

	@Override
	default void complete() {
		releaseTable();
	}
}
