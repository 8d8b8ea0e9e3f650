package unnamed;

/**
 * Called when a scheduled table release is due.
 */
public interface ReleaseCallback {
	void releaseTable();
}
