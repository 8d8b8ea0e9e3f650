/*
 * Reacts to mouse presses on the report table. A press below the last row is ignored. Otherwise
 * the pressed row's ClientInfo is loaded; a left press toggles that client's membership in the
 * selected partners, updates the count label and repaints the row, and any other button opens a
 * one-item edit popup bound to that client. The other mouse events are not handled.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.ixsanix.clienti.gui.PersJuridicaReport;

public final class ReportTableMouseListener2 implements MouseListener {
    final PersJuridicaReport report;

    public ReportTableMouseListener2(PersJuridicaReport rep) {
        report = rep;
    }

    @Override
    public final void mousePressed(MouseEvent event) {
        JTable table = (JTable) event.getSource();

        Point point = event.getPoint();
        int row = table.rowAtPoint(point);

        // rowAtPoint returns -1 when the press falls outside every row, for example in the empty
        // area below the data.
        if (row == -1) {
            return;
        }

        ClientInfo clientInfo = (ClientInfo) PersJuridicaReport.getTableModelView(report).getRow(row);

        // a left click toggles the row selection, any other button opens the popup
        if ((event.getModifiers() & MouseEvent.BUTTON1_MASK) > 0) {
            // isVatPayer doubles as the selection mark: false means not yet selected, so the
            // client is added; true means it is removed. With 3 selected, pressing an unselected
            // row makes the label show 4.
            if (!clientInfo.isVatPayer) {
                PersJuridicaReport.getSelectedPartners(report).add(clientInfo);
                PersJuridicaReport.getSelectedLabel(report).setText("" +
                        PersJuridicaReport.getSelectedPartners(report).size());
            } else {
                PersJuridicaReport.getSelectedPartners(report).remove(clientInfo);
                PersJuridicaReport.getSelectedLabel(report).setText("" +
                        PersJuridicaReport.getSelectedPartners(report).size());
            }

            // The flag is flipped after the set changes, so it always matches whether the client
            // is in the selected set.
            clientInfo.isVatPayer = !clientInfo.isVatPayer;

            // Repainting only this row lets HighlightCellRenderer recolour its first cell to match
            // the new flag.
            PersJuridicaReport.getTableModelCopy(report).fireTableRowsUpdated(row, row);
        } else {
            // A new popup is built on each press, so its edit item always carries the row that was
            // just pressed.
            final JPopupMenu emptyPopup = new JPopupMenu();
            JMenuItem editItem = new JMenuItem(UiStrings.modifica);
            emptyPopup.add(editItem);
            emptyPopup.setInvoker(PersJuridicaReport.getTable(report));

            editItem.addActionListener(new EditItemActionListener(this, emptyPopup, clientInfo));

            emptyPopup.show(event.getComponent(), event.getX(), event.getY());
        }
    }

    @Override
    public final void mouseEntered(MouseEvent event) {
    }

    @Override
    public final void mouseExited(MouseEvent event) {
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
    }

    @Override
    public final void mouseReleased(MouseEvent event) {
    }
}
