/*
 * Clears the selection in a ConfigReport by passing it to ConfigReport.deselectAll whenever the
 * action fires; the event is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.config.gui.ConfigReport;

public final class DeselectAllListener implements ActionListener{
  private ConfigReport report;
  public DeselectAllListener(ConfigReport report){
    this.report = report;
  }
  @Override
  public final void actionPerformed(final ActionEvent e){
    ConfigReport.deselectAll(report);
  }
}
