/*
 * Double-press handler for ShowRecipeDialog's table. On a row, it asks for confirmation using the
 * StockEntry's name. It then stores that entry's id and price as the chosen ingredient and
 * quantity and disposes the dialog.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;

import ro.ixsanix.restaurant.gui.ShowRecipeDialog;

public final class RecipeRowMouseListener implements MouseListener {

    private ShowRecipeDialog dialog;

    public RecipeRowMouseListener(ShowRecipeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
    }

    @Override
    public final void mouseEntered(MouseEvent e) {
    }

    @Override
    public final void mouseExited(MouseEvent e) {
    }

    @Override
    public final void mousePressed(MouseEvent e) {

        // The click count is checked first, so single presses skip the row lookup.
        if (e.getClickCount() == 2) {

            // The row is looked up on the dialog's own table, not on the event source.
            JTable thisTable = ShowRecipeDialog.getTable(this.dialog);
            final Point p = e.getPoint();
            int row = thisTable.rowAtPoint(p);

            if (row != -1) {

                // The view row index is passed straight to the model's getRow.
                final StockEntry t = (StockEntry) ShowRecipeDialog.getTableModel(this.dialog).getRow(row);
                if (DialogUtils.confirm(ShowRecipeDialog.getIngredientTable(this.dialog), "Alegem "+t.name, UiStrings.confirmare))
                {
                    ShowRecipeDialog.setChosenIngredient(this.dialog, t.id);
                    // The entry's price is stored as the chosen quantity, which is the same value
                    // RecipeTableAdapter shows with three decimals in column 1.
                    ShowRecipeDialog.setChosenIngredientQuantity(this.dialog, t.price);
                    // The dialog is disposed only after both values are stored.
                    ShowRecipeDialog.getDialog(this.dialog).dispose();
                }
            }
        }
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
    }
}
