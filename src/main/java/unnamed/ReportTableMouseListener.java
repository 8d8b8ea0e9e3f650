/*
 * Reacts to presses on the notes report table and ignores the other mouse events. A press with the
 * left button down toggles the paid flag on every row that shares the pressed row's count. It also
 * adds or removes that order in the panel's selected-orders map, shows the map size in a label and
 * fires a table data change. Any other press on an enabled table builds a popup. Its items depend
 * on two static panel flags and a settings flag, and each item gets a listener holding this
 * object, the pressed row and the popup.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.ixsanix.restaurant.gui.reports.NoteReportPanel;
import ro.ixsanix.utils.Order;

/**
 * Listener for the table events.
 * 
 */
public final class ReportTableMouseListener implements MouseListener {

    /**
     * Handed to the item listeners, which use it as owner.component, the parent of their dialogs.
     */
    final JComponent component;
    /**
     * Report panel whose data, logic, table and refresh control the item listeners reach through
     * owner.panel.
     */
    final NoteReportPanel panel;

    public ReportTableMouseListener(final NoteReportPanel panel,
                                    final JComponent component) {
        this.panel = panel;
        this.component = component;
    }

    /**
     * Do nothing.
     */
    public final void mouseClicked(final MouseEvent e) {
        ;
    } // do nothing

    /**
     * Do nothing.
     */
    public final void mouseEntered(final MouseEvent e) {
        ;
    } // do nothing

    /**
     * Do nothing.
     */
    public final void mouseExited(final MouseEvent e) {
        ;
    } // do nothing

    /**
     * Check if it is a right/left click, and perform the correct action.
     */
    public final void mousePressed(final MouseEvent e) {
        JTable table = (JTable) e.getSource();
        Point p = e.getPoint();
        // locate the row under the point
        final int row;
        // A press below the last row, where rowAtPoint gives -1, does nothing.
        if ((row = table.rowAtPoint(p)) == -1) {
            return;
        }
        // retrieve the orderitem that corresponds to the table row
        final ReportRow2 orderItem;
        // The table row index picks directly from panel.data, which assumes the table rows and
        // that vector are in the same order.
        orderItem = (ReportRow2) panel.data.elementAt(row);
        // When BUTTON1_MASK is set the left button is held, which takes the selection path and
        // returns before any popup is built.
        final int modifMask = e.getModifiers();
        // left button: toggle the selection of all rows of the same note
        if ((modifMask & MouseEvent.BUTTON1_MASK) > 0) {
            // complement the value from table
            final int code3 = orderItem.count;
            ReportRow2 orderItem2;
            for (final Iterator iterator = panel.data.
                    iterator(); iterator.hasNext();) {
                orderItem2 = (ReportRow2) iterator.next();
                // rows of the same note
                if (orderItem2.count == code3) {
                    // Every row of the note flips, so a second left press on the same note
                    // restores the flags.
                    orderItem2.paid = !orderItem2.paid;
                }
            }
            // The map is keyed by the note's count: a found entry is removed, a missing one is
            // looked up and added. For example, pressing a row with count 12 twice adds key 12 and
            // then removes it.
            Order order = NoteReportPanel.getSelectedOrders(panel).
                    get(code3);
            if (order != null) {
                // The explicit boxing makes remove take the key as an object.
                NoteReportPanel.getSelectedOrders(panel).
                        remove(Integer.valueOf(code3));
            } else {
                order = panel.logic.findOrderById(code3);
                NoteReportPanel.getSelectedOrders(panel).put(
                        code3, order);
            }
            // The label shows the number of selected notes, for example 3 after selecting three
            // different notes.
            panel.selectateLabel.setText(
                    new StringBuilder().append(
                    NoteReportPanel.getSelectedOrders(panel).size()).
                    toString());
            panel.tableModel.fireTableDataChanged();
            return;
        }

        // A disabled table still allows the left-button toggling above, but no popup.
        if (!panel.table.isEnabled()) {
            return;
        }

        // display the popup menu
        JPopupMenu popup = new JPopupMenu();
        JMenuItem reprint = new JMenuItem(UiStrings.retiparesteNota);
        JMenuItem trimitelaFacturare = new JMenuItem(
                UiStrings.trimiteLaFacturare);
        JMenuItem decreaseQuantity = new JMenuItem(
                UiStrings.diminueazaCantitatea);
        JMenuItem stergeNota = new JMenuItem(UiStrings.stergeNota);
        JMenuItem exportCielFacturare = new JMenuItem(
                UiStrings.exportFacturareCiel);
        // Invoicing and export items appear only when the static panel flags allow them. The
        // quantity and delete items appear only when settings allow note changes, and reprint is
        // always added.
        if (NoteReportPanel.showInvoiceItem) {
            popup.add(trimitelaFacturare);
        }
        popup.add(reprint);
        if (AppSettings3.getInstance().allowNoteChanges) {
            popup.add(decreaseQuantity);
            popup.add(stergeNota);
        }
        if (NoteReportPanel.showExportItem) {
            popup.add(exportCielFacturare);
        }
        popup.setInvoker(NoteReportPanel.getInvoker(panel));
        // Listeners are attached to every item, including ones not added to the popup. Each gets
        // this object as owner, plus the row and the popup it must hide.
        decreaseQuantity.addActionListener(
                new DecreaseQuantityAction(this, orderItem, popup));
        stergeNota.addActionListener(
                new DeleteNoteItemListener(this, orderItem, popup));
        reprint.addActionListener(
                new PrintNoteItemListener(this, orderItem, popup));
        trimitelaFacturare.addActionListener(
                new InvoiceNoteItemListener(this, orderItem, popup));
        exportCielFacturare.addActionListener(
                new ExportNoteItemListener(this, orderItem, popup));
        // Shown at the press point, relative to the component that received the event.
        popup.show(e.getComponent(), e.getX(), e.getY());
    }

    /**
     * Do nothing.
     */
    public final void mouseReleased(final MouseEvent e) {
        ;
    } // do nothing
}
