/*
 * On each notification, queues an IconRefreshTask on the Swing event thread to refresh the label.
 */
package unnamed;

final class IconUpdater implements Notifiable {
	final javax.swing.JLabel label;
	
	IconUpdater(javax.swing.JLabel pIconLbl) {
		this.label = pIconLbl;
	}
	
	@Override
	public final void onNotify() {
		javax.swing.SwingUtilities.invokeLater(new IconRefreshTask(this));
	}
	
}
