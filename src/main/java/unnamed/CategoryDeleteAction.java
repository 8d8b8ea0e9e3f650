/*
 * Deletes the category held in the panel's edit slot once the user confirms, by running the
 * deactivateSubcategory statement with its id and committing. On success the logic notifies
 * listeners with 1 and then 2. On SQLException it logs and rolls back, and the database is
 * released in finally on both paths.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JComponent;

import ro.ixsanix.nomenclatura.db.CategoriesImpl;
import ro.ixsanix.nomenclatura.gui.CategoriesPanel;
import ro.prinezo.utils.noarch.Logger;

public final class CategoryDeleteAction implements ActionListener {

    private CategoriesPanel panel;
    private JComponent component;

    public CategoryDeleteAction(CategoriesPanel panel, JComponent component) {
        this.panel = panel;
        this.component = component;
    }

    public final void actionPerformed(ActionEvent e) {
        // With nothing loaded for editing there is nothing to delete, so no dialog is shown.
        if (CategoriesPanel.getToEdit(panel) == null) {
            return;
        }

        if (DialogUtils.confirm(component, UiStrings.confirmareStergereCategorie, UiStrings.confirmare)) {
            ProductManager logic = CategoriesPanel.getLogic(panel);
            ColoredItem toDelete = CategoriesPanel.getToEdit(panel);
            try {
                CategoriesImpl categories = logic.getCategories();
                categories.deactivateSubcategory.setInt(1, toDelete.id);
                categories.deactivateSubcategory.execute();
                logic.database.commit();
                logic.notifyListeners(1);
                logic.notifyListeners(2);
            } catch (SQLException ex) {
                Logger.logException(logic, ex);
                try {
                    logic.database.rollback();
                } catch (SQLException ex1) {
                    Logger.logException(logic, ex1);
                }
            } finally {
                logic.database.release();
            }
            // Runs after release whether the commit or the rollback path was taken: it reloads the
            // table rows, and populate with null clears the form.
            CategoriesPanel.getTableModel(panel).setData(panel.getRows());
            DialogUtils.showError(component, UiStrings.operatieExecutata, UiStrings.succes);
            CategoriesPanel.populate(panel, null);
        }
    }
}
