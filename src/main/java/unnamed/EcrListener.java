package unnamed;

/**
 * Callbacks for the start, end and content of ECR traffic.
 */
public interface EcrListener {
	public void onStart();
	
	public void onStop();
	
	public void onMessage(ByteMessage message);
}
