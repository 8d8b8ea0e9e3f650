/*
 * Shows a one-item delete popup when the mouse is pressed on a report table row whose
 * TransactionData has a positive quantity. Choosing the item is handled by a
 * ReportPopupActionListener, which receives this listener, the row's data and the popup.
 */
package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.ixsanix.clienti.gui.FisaClientReport;

public final class RowPopupListener implements MouseListener {
  
    final Component component;
    final FisaClientReport report;
    
    public RowPopupListener(FisaClientReport report, Component component) {
        this.report = report;
        this.component = component;
    }

    @Override
    public final void mouseClicked(MouseEvent event) { }

    @Override
    public final void mouseEntered(MouseEvent event) { }

    @Override
    public final void mouseExited(MouseEvent event) { }

    @Override
    public final void mousePressed(MouseEvent ev) {
        // The event source must be a JTable. A press below the last row makes rowAtPoint return
        // -1, and no menu is shown.
        JTable table = (JTable)ev.getSource();
        Point p = ev.getPoint();
        int row = table.rowAtPoint(p);
        if(row != -1) {
            final TransactionData rowSelected = (TransactionData)FisaClientReport.getTableModel(report).getRow(row);
            // Rows with zero or negative quantity get no menu. Because the mouse button is not
            // checked, a press of any button can open the menu.
            if(rowSelected.quantity > 0) {
                JPopupMenu pop = new JPopupMenu();
                JMenuItem itemSterge = new JMenuItem(UiStrings.sterge);
                pop.add(itemSterge);
                // The invoker is the report's table, while the menu appears at the press point
                // inside the component that received the event.
                pop.setInvoker(FisaClientReport.getTable(report));
                itemSterge.addActionListener(new ReportPopupActionListener(this, rowSelected, pop));
                pop.show(ev.getComponent(), ev.getX(), ev.getY());
                return;
            }
        }
    }

    @Override
    public final void mouseReleased(MouseEvent event) { }

}
