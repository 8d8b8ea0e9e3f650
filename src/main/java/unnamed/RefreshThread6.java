/*
 * Background loop that sleeps for the main window's refresh interval, then refreshes each panel in
 * its panel list, and repeats without end.
 */
package unnamed;

import ro.ixsanix.productie.gui.SimpleProductieMain;

public final class RefreshThread6 extends Thread {
	private SimpleProductieMain productieMain;

	public RefreshThread6(SimpleProductieMain productieMain) {
		this.productieMain = productieMain;
	}

	@Override
	public final void run() {
		while (true) {
			try {
				// Seconds are converted to milliseconds, so 5 gives 5000. An interrupt only ends
				// the sleep early. The panel list is read again on each pass, so panels added
				// later are refreshed too.
				Thread.sleep(SimpleProductieMain.getRefreshSeconds(productieMain) * 1000);
			} catch (InterruptedException ex) {
			}
			for (int i = 0; i < SimpleProductieMain.getPanels(productieMain).size(); i++) {
				((Refreshable2) SimpleProductieMain.getPanels(productieMain).elementAt(i)).refresh();
			}
		}
	}
}
