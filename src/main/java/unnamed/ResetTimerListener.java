/*
 * Handles the reset button of a TableTimerPanel by delegating to its resetTimer, which clears the
 * duration and the Start and Stop times.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetTimerListener implements ActionListener {

  private TableTimerPanel panel;

  ResetTimerListener(TableTimerPanel panel1) {
    panel = panel1;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    panel.resetTimer();

  }
}
