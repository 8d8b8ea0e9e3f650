/*
 * Saves the category form either as a new subcategory or as changes to the one held in the panel's
 * edit slot. Inputs are read from the combos and fields first. The commission check can end the
 * action before the name is looked at, and an invalid name ends it silently. A new row is created
 * by the logic's saveSubCategory, and the id it returns then gets its currency through a second
 * statement. An edit copies the form into the held item and writes all of it with one
 * ten-parameter statement. Both branches refresh the panel and clear the form afterwards.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JComponent;

import ro.ixsanix.nomenclatura.db.CategoriesImpl;
import ro.ixsanix.nomenclatura.gui.CategoriesPanel;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class CategorySaveAction implements ActionListener {

    private JComponent component;
    private CategoriesPanel panel;

    public CategorySaveAction(CategoriesPanel panel, JComponent parent) {
        this.panel = panel;
        this.component = parent;
    }

    public final void actionPerformed(ActionEvent e) {
        CategoryItem section = (CategoryItem) CategoriesPanel.getSectiiCombo(this.panel).getSelectedItem();
        TvaRate tva = (TvaRate) CategoriesPanel.getTvaCombo(this.panel).getSelectedItem();
        Currency currency = (Currency) CategoriesPanel.getValuteCombo(this.panel).getSelectedItem();
        // The department code defaults to the section id as text and is replaced by the field's
        // text only when that passes correctString; for example, section 7 with an empty field
        // gives "7".
        String codDepartament = String.valueOf(section.id);
        if (Validators.correctString(CategoriesPanel.getCodDepartament(this.panel).getText())) {
            codDepartament = CategoriesPanel.getCodDepartament(this.panel).getText();
        }
        // A commission such as "abc" fails correctDouble: the user is told, the field is reset to
        // "0" and focused, and nothing is saved.
        if (!Validators.correctDouble(CategoriesPanel.getComision(this.panel).getText())) {
            DialogUtils.showNimbusMessage(this.component, UiStrings.comisionulNuENumar, UiStrings.nuPotContinua);
            CategoriesPanel.getComision(this.panel).setText("0");
            CategoriesPanel.getComision(this.panel).requestFocus();
            return;
        }
        double comision = StringUtils.parseDouble(CategoriesPanel.getComision(this.panel).getText());
        boolean pretKg = CategoriesPanel.getPretKg(this.panel).isSelected();
        String name = CategoriesPanel.getNume(this.panel).getText();
        if (Validators.correctString(name)) {
            if (CategoriesPanel.getToEdit(this.panel) == null) {
                // The returned id is the key for the currency update just below.
                int subcategoryId = CategoriesPanel.getLogic(this.panel).saveSubCategory(section.id, name, CategoriesPanel.getColorButton(this.panel).getBackground().getRGB(), codDepartament,
                        tva.id,
                        pretKg, comision);
                ProductManager logic = CategoriesPanel.getLogic(this.panel);
                try {
                    CategoriesImpl categories = logic.getCategories();
                    // Parameter 1 is the currency id and parameter 2 the new subcategory id.
                    categories.updateSubcategoryValuta.setInt(1, currency.id);
                    categories.updateSubcategoryValuta.setInt(2, subcategoryId);
                    categories.updateSubcategoryValuta.executeUpdate();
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
                this.panel.refresh();
            } else {
                //update
                CategoriesPanel.getToEdit(this.panel).sortKey = section.id;
                CategoriesPanel.getToEdit(this.panel).label = name;
                CategoriesPanel.getToEdit(this.panel).colorRgb = CategoriesPanel.getColorButton(this.panel).getBackground().getRGB();
                
                CategoriesPanel.getToEdit(this.panel).description = codDepartament;
                CategoriesPanel.getToEdit(this.panel).priority = tva.id;
                CategoriesPanel.getToEdit(this.panel).active = pretKg;
                CategoriesPanel.getToEdit(this.panel).weight = comision;
                CategoriesPanel.getToEdit(this.panel).extraOne = currency.id;
                
                ProductManager logic = CategoriesPanel.getLogic(this.panel);
                ColoredItem toEdit = CategoriesPanel.getToEdit(this.panel);
                try {
                    CategoriesImpl categories = logic.getCategories();
                    // Parameters 1 to 9 carry the item's fields and parameter 10 its id; active is
                    // written as 1 or 0.
                    categories.updateSubcategoryCurrency.setString(1, toEdit.label);
                    categories.updateSubcategoryCurrency.setInt(2, toEdit.position);
                    categories.updateSubcategoryCurrency.setInt(3, toEdit.sortKey);
                    categories.updateSubcategoryCurrency.setInt(4, toEdit.colorRgb);
                    categories.updateSubcategoryCurrency.setString(5, toEdit.description);
                    categories.updateSubcategoryCurrency.setInt(6, toEdit.priority);
                    categories.updateSubcategoryCurrency.setInt(7, toEdit.active ? 1 : 0);
                    categories.updateSubcategoryCurrency.setDouble(8, toEdit.weight);
                    categories.updateSubcategoryCurrency.setDouble(9, toEdit.extraOne);
                    categories.updateSubcategoryCurrency.setInt(10, toEdit.id);
                    categories.updateSubcategoryCurrency.execute();
                    logic.database.commit();
                    // Only listeners for 1 are notified here, whereas delete also notifies 2.
                    logic.notifyListeners(1);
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
                this.panel.refresh();
            }
            CategoriesPanel.populate(this.panel, null);
        }
    }
}
