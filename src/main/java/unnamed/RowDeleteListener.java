/*
 * Removes a rule from the promotion editor when its row is double-clicked and the user confirms,
 * then refreshes the list.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import ro.ixsanix.promo.gui.EditPromotionPanel;

final class RowDeleteListener implements MouseListener {
    private PromoListPanel listPanel;


    RowDeleteListener(final PromoListPanel panel) {
        this.listPanel = panel;
    }

    @Override
    public final void mouseExited(final MouseEvent event) {
    }

    @Override
    public final void mouseEntered(final MouseEvent event) {
    }

    @Override
    public final void mouseReleased(final MouseEvent event) {
    }

    @Override
    public final void mousePressed(final MouseEvent event) {
        final int rowAtPoint;
        // && short-circuits, so the confirm dialog appears only for a double click on an actual
        // row.
        if ((rowAtPoint = listPanel.table.rowAtPoint(event.getPoint())) != -1 && event.getClickCount() == 2
                && DialogUtils.confirm(listPanel.table, "Stergem acest target", UiStrings.confirmare)) {
            // The table row index is used directly as the vector index, so table order and vector
            // order must match.
            EditPromotionPanel.getElements(listPanel.editPanel).removeElementAt(rowAtPoint);
            EditPromotionPanel.getElementsPanel(listPanel.editPanel).refresh();
        }
    }

    @Override
    public final void mouseClicked(final MouseEvent event) {
    }
}
