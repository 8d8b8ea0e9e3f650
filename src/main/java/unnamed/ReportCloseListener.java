/*
 * Reloads the ConfigReport's data each time the action fires; the event is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.config.gui.ConfigReport;

public final class ReportCloseListener implements ActionListener{

  private ConfigReport report;

  public ReportCloseListener(ConfigReport report){
    this.report = report;
  }

  @Override
  public final void actionPerformed(ActionEvent e){
    report.loadData();
  }

}
