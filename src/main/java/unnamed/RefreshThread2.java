package unnamed;

import javax.swing.SwingUtilities;

import ro.ixsanix.restaurant.modules.afisajclient.gui.AfisajClientPanel;

/**
 * Endless background thread that every 500 ms posts a RepaintTask to the Swing event thread. The
 * table refresh and the background repaint therefore run there, not on this thread.
 */
public final class RefreshThread2 extends Thread {
    
    final AfisajClientPanel panel;

    public RefreshThread2(AfisajClientPanel panel) {
	super();
	this.panel = panel;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
	while (true) {
	    try {
		Thread.sleep(500);
	    } catch (InterruptedException e) {
	    }
	    SwingUtilities.invokeLater(new RepaintTask(this));
	}
    }
}
