/*
 * Handles presses on a product option list. A plain single press toggles the option through the
 * owning selection panel. ALT, META or a double press opens the preparation modifiers editor and
 * stores the note it returns. The whole table is repainted in either case.
 */
package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

final class ProductRowMouseListener extends MouseAdapter {
    private ProductListPanel panel;

    ProductRowMouseListener(ProductListPanel listPanel) {
        super();
        this.panel = listPanel;
    }

    @Override
    public final void mousePressed(MouseEvent event) {
        int rowAtPoint;
        if ((rowAtPoint = ((JTable) event.getSource()).rowAtPoint(event.getPoint())) == -1) {
            return;
        }

        ProductOption option = (ProductOption) this.panel.tm.getRow(rowAtPoint);
        int modifiers;
        // The right button also sets the META mask.
        if (((modifiers = event.getModifiers()) & InputEvent.ALT_MASK) <= 0 && (modifiers & InputEvent.META_MASK) <= 0 && event.getClickCount() < 2) {
            this.panel.owner.toggleSelection(this.panel.products, option);
        } else {
            option.note = RestGuiUtils.getPreparationModifiers(option.index, option.label, option.note);
        }

        this.panel.tm.fireTableDataChanged();
    }
}
