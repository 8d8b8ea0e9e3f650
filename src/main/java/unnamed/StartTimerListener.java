/*
 * Handles the start button of a TableTimerPanel by registering the table with the TableManager,
 * passing the panel as listener, and then showing the times on the panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StartTimerListener implements ActionListener {
  private TableTimerPanel panel;

  StartTimerListener(TableTimerPanel panel1) {
    panel = panel1;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    // The clock is read twice, so the start time shown may differ by a few milliseconds from the
    // one passed to the manager.
    long endTime = panel.logic.startTimer(panel.masa.tableId, panel.durataMillis, System.currentTimeMillis(),panel);
    panel.showTimes(System.currentTimeMillis(), panel.durataMillis, endTime);
  }
}
