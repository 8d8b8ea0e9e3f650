package unnamed;

/**
 * implementare null a callback-ului
 *
 */
public final class NoOpCallback implements Notifiable {

	@Override
	public void onNotify() {
	}		
	
}
