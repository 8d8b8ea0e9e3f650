package unnamed;

/**
 * Callbacks for the start, end and content of ECR traffic.
 */
public interface EcrListener {
	public void onStart();
	
	public void onStop();
	
	public void onMessage(ByteMessage message);

	/** The ECR acknowledged the last frame; listeners that don't track acknowledgements ignore it. */
	public default void onAck() {
	}

	/** The ECR refused the last frame; listeners that don't track acknowledgements ignore it. */
	public default void onNack() {
	}
}
