/*
 * Reloads the panel's current location when posted to the Swing event thread by
 * LocationRefreshThread, so the reload runs on that thread.
 */
package unnamed;

final class LocationRefreshTask implements Runnable {
	private LocationRefreshThread thread;

	/**
	 * Constructorul.
	 * 
	 * @param thread
	 */
	LocationRefreshTask(LocationRefreshThread thread) {
		super();
		this.thread = thread;
	}

	@Override
	public final void run() {
		thread.panel.reloadLocation(thread.panel.locatieCurenta);
	}
}
