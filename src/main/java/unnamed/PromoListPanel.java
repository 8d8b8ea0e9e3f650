/*
 * Table view of the promotion editor's rule list. The rows are the edit panel's element vector
 * itself, shown through PromoRowModel in five read-only text columns. A listener on the table
 * deletes a row when it is double-clicked.
 */
package unnamed;

import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.promo.gui.EditPromotionPanel;
import ro.ixsanix.utils.gui.table.AbstractListPanel;

public final class PromoListPanel extends AbstractListPanel {
    final EditPromotionPanel editPanel;

    public PromoListPanel(final EditPromotionPanel panel) {
        this.editPanel = panel;
    }

    @Override
    public final ListTableModel createTableModel() {
        // The model is stored in the inherited tm field as well as returned.
        tm = new ListTableModel(
                new String[]{UiStrings.sectie, UiStrings.categorie, UiStrings.produs, UiStrings.valoare, "Valoare minima nota"},
                AppUtils.stringClasses(5), new PromoRowModel(this));
        return tm;
    }

    @Override
    public final JPanel createBottomPanel() {
        return null;
    }

    @Override
    public final Vector getRows() {
        // Rows come straight from the editor's vector, so changes there appear after a refresh.
        return EditPromotionPanel.getElements(editPanel);
    }

    @Override
    public final void doStuff() {
        // init runs before the delete listener is attached to table.
        init();
        table.addMouseListener(new RowDeleteListener(this));
    }
}
