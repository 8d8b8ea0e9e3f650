/*
 * Opens a context menu on the incoming invoice table. A middle- or right-button press over a row
 * builds a fresh popup whose single item downloads that row's invoice for NIR import. Presses
 * outside any row, or with the left button, do nothing.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.ixsanix.contabilitate.gui.IncomingInvoiceReport;
import ro.prinezo.efactura.api.incoming.IncomingInvoice;

public final class IncomingInvoiceMouseHandler implements MouseListener {

    private IncomingInvoiceReport report;

    public IncomingInvoiceMouseHandler(IncomingInvoiceReport parent) {
        this.report = parent;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
        JTable table =(JTable) e.getSource();
        Point p = e.getPoint();
        // rowAtPoint gives -1 when the press is not over a row, and the check below skips that
        // case.
        int row = table.rowAtPoint(p);
        if (row != -1) {
            IncomingInvoice invoice = (IncomingInvoice)
                    IncomingInvoiceReport.getTableModel(this.report).data.elementAt(row);
            // Either button bit set in the modifiers counts; a plain left press leaves both bits
            // clear.
            if ((e.getModifiers()&InputEvent.BUTTON3_MASK)>0 ||
                    (e.getModifiers()&InputEvent.BUTTON2_MASK)>0) {
                final JPopupMenu popup = new JPopupMenu();
                JMenuItem item = new JMenuItem("Descarca pentru import NIR");
                // The action receives the popup so it can hide it before downloading.
                item.addActionListener(new DownloadNirAction(popup,invoice));
                popup.add(item);
                popup.setInvoker(IncomingInvoiceReport.getTable(this.report));
                popup.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }
}
