package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.reports.CentralizareComenziReport;

/**
 * Button handler that only clears the row selection of the report's table view.
 */
public final class ClearSelectionListener implements ActionListener
{
  private CentralizareComenziReport report;

  public ClearSelectionListener(CentralizareComenziReport report)
  {
    this.report = report;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    CentralizareComenziReport.getTableView(report).clearSelection();
  }
}
