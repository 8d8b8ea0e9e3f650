/*
 * Handles the +15 button of a TableTimerPanel by adding fifteen minutes to the panel's duration,
 * in both milliseconds and minutes, and refreshing its duration label.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import ro.prinezo.utils.noarch.Formatters;

final class Add15MinListener implements ActionListener {

  private TableTimerPanel panel;

  Add15MinListener(TableTimerPanel panel1) {
    panel = panel1;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    int minute = 15;
    long duration = minute * 60 * 1000;
    panel.durataMillis += duration;
    panel.durataMinutes += minute;
    panel.updateDurataLabel();
    // Before start, the added time is only used once Start is pressed; while running, the
    // manager's end time moves and the Stop label shows it.
    if (panel.started) {
      long endTime = panel.logic.updateEndTime(panel.masa.tableId, duration);
      panel.stop.setText(Formatters.TIME_FORMAT.format(new Date(endTime)));
    }
  }
}
