/*
 * Handles the stop button of a TableTimerPanel by delegating to its stopTimer, which reports the
 * elapsed time and frees the table in the manager.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StopTimerListener implements ActionListener {

  private TableTimerPanel panel;

  StopTimerListener(TableTimerPanel panel1) {
    panel = panel1;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    panel.stopTimer();
  }
}
