/*
 * Toggles a supply request in and out of the report's selection on a left press. The row's active
 * flag follows its membership in the selected-items list, which the approve, assign and order
 * actions read. Each toggle updates that list, writes its new size into the selected label and
 * redraws only the pressed row.
 */
package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;

import ro.ixsanix.stocks.gui.AprovizionareReport;

public final class RequestRowMouseListener implements MouseListener{
    
    private AprovizionareReport report;

    public RequestRowMouseListener(AprovizionareReport report) {
        this.report = report;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {

    }

    @Override
    public final void mousePressed(MouseEvent event) {
        int row = ((JTable) event.getSource()).rowAtPoint(event.getPoint());
        // Presses outside every row are ignored.
        if (row == -1) {
            return;
        }
        int inputMask = event.getModifiers();
        StockReport report2 = (StockReport) AprovizionareReport.getEventModel(report).getRow(row);
        // Only presses that include the first button toggle. The flag is tested before it flips:
        // an inactive row is added and an active row removed, so two presses on one row add it and
        // then remove it, and the label returns to its earlier count.
        if ((inputMask & InputEvent.BUTTON1_MASK) > 0) {
            if (!report2.active) {
                AprovizionareReport.getSelectedItems(report).add(report2);
                AprovizionareReport.getSelectedLabel(report).setText((new StringBuilder()).append(AprovizionareReport.getSelectedItems(report).size()).toString());
            } else {
                AprovizionareReport.getSelectedItems(report).remove(report2);
                AprovizionareReport.getSelectedLabel(report).setText((new StringBuilder()).append(AprovizionareReport.getSelectedItems(report).size()).toString());
            }
            // The flip comes after the list change, so the next press on this row does the
            // opposite action.
            report2.active = !report2.active;
            // Only the pressed row is redrawn, which is enough because no other row's flag
            // changed.
            AprovizionareReport.getRefreshModel(report).fireTableRowsUpdated(row, row);
        }
    }

    @Override
    public final void mouseReleased(MouseEvent event) {

    }

    @Override
    public final void mouseEntered(MouseEvent event) {

    }

    @Override
    public final void mouseExited(MouseEvent event) {

    }
}
