/*
 * Acts only on mouse presses over the order table. It finds the row under the pointer and ignores
 * empty space and String rows. For a ProductieItem it either opens a one-shot details dialog when
 * detaliiRequested is armed, or advances the item by its status and refreshes the panel.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JTable;

final class TableMouseListener implements MouseListener {
    private OrderListPanel owner;

    TableMouseListener(OrderListPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
    }

    @Override
    public final void mouseEntered(MouseEvent event) {
    }

    @Override
    public final void mouseExited(MouseEvent event) {
    }

    @Override
    public final void mousePressed(MouseEvent event) {
        Object o;
        int row;
        // rowAtPoint gives -1 when the press misses every row.
        if ((row = ((JTable) event.getSource()).rowAtPoint(event.getPoint())) == -1) return;
        if ((o = owner.tm.getRowAt(row)) instanceof String) return;
        ProductieItem item = (ProductieItem) o;
        if (owner.parent.detaliiRequested) {
            String details = owner.parent.logic.getStationLabel(item.getModifierIds());
            new DetailsDialog(UiUtils.mainFrame, details);
            // Clearing the flag means only this one press shows details; the next press changes
            // status again.
            owner.parent.detaliiRequested = false;
        } else {
            // Status 1 goes to processItem, 5 serves the single item to the parent's masa, and 6
            // goes to markReady; other statuses do nothing.
            switch (item.status) {
                default:
                    break;
                case 1:
                    owner.parent.logic.processItem(item);
                    break;
                case 5:
                    Vector items;
                    (items = new Vector()).add(item);
                    owner.parent.logic.serveItems(items, owner.parent.masa, "");
                    break;
                case 6:
                    owner.parent.logic.markReady(item);
                    break;
            }
            // Runs after every non-details press, even when the status matched no case.
            owner.refresh();
        }
    }

    @Override
    public final void mouseReleased(MouseEvent event) {
    }
}
