/*
 * Clears the row selection of the report panel's table when the action fires, changing only what
 * is highlighted and no data.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.reports.AbstractReportPanel;

public final class ClearSelectionListener implements ActionListener
{
  private AbstractReportPanel report;

  public ClearSelectionListener(AbstractReportPanel report)
  {
    this.report = report;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    report.table.clearSelection();
  }
}
