/*
 * When run, simulates a click on the given LivrariMainPanel's clientButton, but only while
 * clientAutoClick is on; the setting is read again at each run.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.livrari.LivrariMainPanel;

public final class ClientButtonRunner
        implements Runnable {
  private LivrariMainPanel panel;

  public ClientButtonRunner(LivrariMainPanel panel) {
    this.panel = panel;
  }

  @Override
  public final void run() {
    if (AppSettings3.getInstance().clientAutoClick) {
      panel.clientButton.doClick();
    }
  }
}
