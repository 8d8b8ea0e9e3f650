/*
 * Removes the rows selected in the report's print table after a confirm dialog that states how
 * many will go, then refreshes the report.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

import ro.ixsanix.restaurant.gui.reports.CentralizareComenziReport;

public final class DeleteSelectedListener implements ActionListener
{
  private JComponent component;
  private CentralizareComenziReport report;

  public DeleteSelectedListener(CentralizareComenziReport report, JComponent cc)
  {
    this.report = report;
    this.component = cc;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    int[] selectedRows = CentralizareComenziReport.getTablePrint(report).getSelectedRows();
    // The count is read before asking, and with no rows selected the dialog still appears showing
    // 0. Declining removes nothing.
    if(DialogUtils.confirm(component, "Stergem " + selectedRows.length + " produse", UiStrings.confirmare))
    {
      // The selected view indices are applied to the report's data items, so the table's row order
      // must match that list.
      CentralizareComenziReport.getLogic(report).removeItems(selectedRows, CentralizareComenziReport.getDataItems(report));
      report.refresh();
    }
  }
}
