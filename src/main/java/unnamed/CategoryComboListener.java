/*
 * Keeps the product combo in step with the subcategory combo of the promotion editor. When a
 * specific subcategory is chosen, its products are fetched and loaded into the product combo;
 * otherwise the product combo is emptied. In both branches the combo returned by
 * replaceItemsForCombo is stored back into the panel.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ro.ixsanix.promo.gui.EditPromotionPanel;

public final class CategoryComboListener implements ActionListener {
    private EditPromotionPanel panel;

    public CategoryComboListener(final EditPromotionPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        if (LoggerFactory$1.anythingButAllSelected(EditPromotionPanel.getSubCategoryComboBox(panel))) {
            final ColoredItem selection = (ColoredItem) EditPromotionPanel.getSubCategoryComboBox(panel)
                    .getSelectedItem();
            // Products are looked up by the selected ColoredItem itself, not by an id.
            final Vector results = EditPromotionPanel.getNomenclaturaLogic(panel).getProducts(selection);
            EditPromotionPanel.setProductComboBox(panel,
                    LoggerFactory$1.replaceItemsForCombo(EditPromotionPanel.getProductComboBox(panel), results, true));
        } else {
            EditPromotionPanel.setProductComboBox(panel,
                    LoggerFactory$1.replaceItemsForCombo(EditPromotionPanel.getProductComboBox(panel), new Vector()));
        }
    }
}
