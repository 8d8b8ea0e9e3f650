/*
 * Handles the add button of the promotion editor. It reads a rule from the edit panel's inputs,
 * appends it to the panel's element list and refreshes the list view. It then clears the value and
 * order-total fields and resets the three combos. When no rule can be read, it shows a message and
 * puts focus back on the value field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import ro.ixsanix.promo.gui.EditPromotionPanel;

public final class AddItemListener implements ActionListener {
    private JPanel container;
    private EditPromotionPanel editPanel;


    public AddItemListener(final EditPromotionPanel panel, final JPanel awt) {
        this.editPanel = panel;
        this.container = awt;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        final PromotionRule rule;
        if ((rule = EditPromotionPanel.readRule(editPanel)) != null) {
            EditPromotionPanel.getElements(editPanel).add(rule);
            EditPromotionPanel.getElementsPanel(editPanel).refresh();
            EditPromotionPanel.getValueField(editPanel).setText("");
            // Index 0 selects each combo's first entry, so the next rule starts from a fresh
            // selection.
            EditPromotionPanel.getCategoryComboBox(editPanel).setSelectedIndex(0);
            EditPromotionPanel.getSubCategoryComboBox(editPanel).setSelectedIndex(0);
            EditPromotionPanel.getProductComboBox(editPanel).setSelectedIndex(0);
            EditPromotionPanel.getTotalOrderField(editPanel).setText("");
            return;
        }
        // Reached only when readRule returned null.
        DialogUtils.showNimbusMessage(container, "Completati valoarea", UiStrings.nuPotContinua);
        EditPromotionPanel.getValueField(editPanel).requestFocus();
    }
}
