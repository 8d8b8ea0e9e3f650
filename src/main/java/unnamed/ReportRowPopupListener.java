/*
 * Mouse handler for the undelivered-sales report table. Pressing on a row opens a one-item details
 * popup for that row's SalesSummary. Only presses are handled; clicks, releases, entering and
 * exiting do nothing.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.ixsanix.restaurant.gui.reports.VanzariNedescarcateReport;

public final class ReportRowPopupListener implements MouseListener {
    private VanzariNedescarcateReport report;

    public ReportRowPopupListener(VanzariNedescarcateReport report) {
        this.report = report;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
    }

    @Override
    public final void mouseEntered(MouseEvent e) {
    }

    @Override
    public final void mouseExited(MouseEvent e) {
    }

    @Override
    public final void mousePressed(MouseEvent event) {
        int rowIndex;
        // rowAtPoint returns -1 when the press lands below the last row, so no popup is shown
        // there.
        if ((rowIndex = ((JTable)event.getSource()).rowAtPoint(event.getPoint())) == -1) {
            return;
        } else {
            // The row index comes from the view and is used directly in the report model's data
            // list.
            SalesSummary item = (SalesSummary)VanzariNedescarcateReport.getTableModel(this.report).data.get(rowIndex);
            // A new popup is built on each press, whichever mouse button is used.
            JPopupMenu menu = new JPopupMenu();
            JMenuItem menuItem = new JMenuItem(UiStrings.detalii);
            menu.add(menuItem);
            // The invoker is set to the report's table before the menu is shown. The action
            // receives the row item and the menu.
            menu.setInvoker(VanzariNedescarcateReport.getTable(this.report));
            menuItem.addActionListener(
                    new UnsoldSalesDetailsAction(
                            item, menu));
            menu.show(event.getComponent(), event.getX(), event.getY());
        }

    }

    @Override
    public final void mouseReleased(MouseEvent e) {
    }
}
