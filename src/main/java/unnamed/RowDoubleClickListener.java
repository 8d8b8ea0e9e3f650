/*
 * Mouse listener that finds the table row under a double press and passes that row's object to the
 * list panel's action.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import ro.ixsanix.utils.gui.table.AbstractListPanel;

public final class RowDoubleClickListener extends MouseAdapter {
    private AbstractListPanel listPanel;

    public RowDoubleClickListener(AbstractListPanel listPanel) {
        this.listPanel = listPanel;
    }

    @Override
    public final void mousePressed(MouseEvent evt) {
        // rowAtPoint returns -1 for a press below the last row or outside the table, and such
        // presses are ignored.
        int rowIndex = listPanel.table.rowAtPoint(evt.getPoint());
        if (rowIndex != -1) {
            // Acts on the second press of a double click; single presses do nothing.
            if (evt.getClickCount() == 2) {
                Object row = listPanel.tm.getRow(rowIndex);
                if (listPanel.action != null) {
                    listPanel.action.handleRow(row);
                }
            }
        }
    }
}
