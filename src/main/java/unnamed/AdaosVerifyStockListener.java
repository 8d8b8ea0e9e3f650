/*
 * Runs from the row popup to check whether a recipe's ingredients are in stock. It computes the
 * recipe cost for the item's quantity and reports success when that finishes. If a
 * MissingFieldsException is thrown instead, it lists the missing ingredients.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.logic.RestLogic;

/**
 * Verific daca sunt ingredientele pe stoc
 */
final class AdaosVerifyStockListener implements ActionListener {
    private PriceItem row;
    private JPopupMenu menu;
    private AdaosRowMouseListener owner;

    AdaosVerifyStockListener(AdaosRowMouseListener owner, PriceItem row, JPopupMenu menu) {
        this.owner = owner;
        this.row = row;
        this.menu = menu;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        try {
            Vector stockItems = new Vector();
            // If a MissingFieldsException is thrown, its missing vector is passed to
            // RestLogic.missingIngredientsMessage for the error dialog.
            RestLogic.copyCount().computeRecipeCost(this.row.quantity, new MissingFieldsException(), stockItems);
            DialogUtils.showError(this.owner.dialogParent, AppUtils.lookup(UiStrings.toateIngredienteleSuntPeStoc, new String[0]), UiStrings.succes);
        } catch (MissingFieldsException e) {
            Vector missing = e.missing;
            RestLogic.copyCount();
            DialogUtils.showNimbusMessage(this.owner.dialogParent, RestLogic.missingIngredientsMessage(missing), UiStrings.nuPotContinua);
            // On failure the method returns before hiding the popup, so only the success path
            // reaches setVisible(false).
            return;
        }

        this.menu.setVisible(false);
    }
}
