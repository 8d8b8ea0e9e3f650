package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import ro.ixsanix.utils.gui.table.AbstractListPanel;

/**
 * Runs the panel's row action on a single press over a row, for the panels whose form takes the
 * row chosen with one click.
 */
public final class RowPressListener extends MouseAdapter {
    private AbstractListPanel listPanel;

    public RowPressListener(AbstractListPanel listPanel) {
        this.listPanel = listPanel;
    }

    @Override
    public final void mousePressed(MouseEvent evt) {
        // Presses below the last row give -1 and are ignored.
        int rowIndex = listPanel.table.rowAtPoint(evt.getPoint());
        if (rowIndex != -1 && listPanel.action != null) {
            listPanel.action.handleRow(listPanel.tm.getRow(rowIndex));
        }
    }
}
