/*
 * AbstractListPanel that takes its rows and column arrays from the owning RecipeDetailPanel, so a
 * new data vector there appears after refresh. Cell values come from RecipeTableValues, and there
 * is no bottom panel.
 */
package unnamed;

import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.utils.gui.table.AbstractListPanel;

final class RecipeListPanel extends AbstractListPanel {

    final ProductionPanel2 productionPanel;
    final RecipeDetailPanel detailPanel;

    RecipeListPanel(RecipeDetailPanel parent, ProductionPanel2 productionPanel2) {
        this.productionPanel = productionPanel2;
        this.detailPanel = parent;
    }

    public final ListTableModel createTableModel() {
        this.tm = new ListTableModel(detailPanel._columnNames, detailPanel._columnTypes, new RecipeTableValues(this));
        return tm;
    }

    public final JPanel createBottomPanel() {
        return null;
    }

    public final Vector getRows() {
        return detailPanel.data;
    }

    public final void doStuff() {
        this.init();
    }

}
