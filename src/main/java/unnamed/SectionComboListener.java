/*
 * Keeps the subcategory combo in step with the category combo of the promotion editor. For a
 * specific category, the subcategories for its id are loaded; otherwise the subcategory combo is
 * emptied. The combo returned by replaceItemsForCombo then replaces the panel's combo.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ro.ixsanix.promo.gui.EditPromotionPanel;

public final class SectionComboListener implements ActionListener {
    private EditPromotionPanel panel;

    public SectionComboListener(final EditPromotionPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        if (LoggerFactory$1.anythingButAllSelected(EditPromotionPanel.getCategoryComboBox(panel))) {
            final CategoryItem selection = (CategoryItem) EditPromotionPanel.getCategoryComboBox(panel)
                    .getSelectedItem();
            // Subcategories are looked up by the selected CategoryItem's id.
            final Vector results = EditPromotionPanel.getNomenclaturaLogic(panel).getSubCategoriesDefault(selection.id);
            EditPromotionPanel.setSubCategoryComboBox(panel,
                    LoggerFactory$1.replaceItemsForCombo(EditPromotionPanel.getSubCategoryComboBox(panel), results, true));
        } else {
            EditPromotionPanel.setSubCategoryComboBox(panel,
                    LoggerFactory$1.replaceItemsForCombo(EditPromotionPanel.getSubCategoryComboBox(panel), new Vector()));
        }
    }
}
