package unnamed;

/**
 * Reconnects the ECR interface in the background and initializes the device if it is still running.
 */
final class AsyncOpenThread extends Thread {
	/**
	 * Runs the reconnect off the caller's thread.
	 */
	private EcrInterface ethis;

	AsyncOpenThread(EcrInterface parent) {
		ethis = parent;
	}

	@Override
	public final void run() {
		ethis.reconnect(true);
		// Skips device init if the interface stopped running during the reconnect.
		if (ethis.running) {
			ethis.initDevice();
		}
	}
}
