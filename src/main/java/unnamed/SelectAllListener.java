/*
 * Selects every row of the table that the report exposes through getTableSelection when the action
 * fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.reports.CentralizareComenziReport;

public final class SelectAllListener implements ActionListener
{
  private CentralizareComenziReport report;

  public SelectAllListener(CentralizareComenziReport report)
  {
    this.report = report;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    CentralizareComenziReport.getTableSelection(report).selectAll();
  }
}
