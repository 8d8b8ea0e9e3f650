/*
 * Lists recipe ingredient and quantity lines in a two-column table with no bottom panel. Rows come
 * from the logic's getOrderLines for the stored product and language ids. doStuff runs the
 * inherited init and then adds a RecipeRowMouseListener to the table. Static accessors return the
 * table, model and dialog and store a chosen ingredient id and quantity.
 */
package ro.ixsanix.restaurant.gui;

import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.gui.table.AbstractListPanel;

import unnamed.ListTableModel;
import unnamed.Messages;
import unnamed.RecipeRowMouseListener;
import unnamed.RecipeTableAdapter;

public class ShowRecipeDialog extends AbstractListPanel {

    private JDialog dialog;
    private int chosenIngredient;
    private double chosenIngredientQuantity;
    private RestLogic logic = RestLogic.getInstance();
    private int idProduct;
    private int idLanguage;

    @Override
    public final ListTableModel createTableModel() {
        // Also assigns the inherited tm field, which getTableModel later returns.
        tm = new ListTableModel(new String[] {"Ingredient",
                    Messages.cantitate}, new Class[] {String.class, String.class},
                    new RecipeTableAdapter());
        return tm;
    }

    @Override
    public final JPanel createBottomPanel() {
        return null;
    }

    @Override
    public final Vector getRows() {
        // idProduct and idLanguage are not set in this class and must be set before rows load.
        return logic.getOrderLines(idProduct, idLanguage);
    }

    /**
     * Returns the same table as getIngredientTable.
     */
    public static javax.swing.JTable getTable(ShowRecipeDialog d) {
        return d.table;
    }

    public static ListTableModel getTableModel(ShowRecipeDialog d) {
        return d.tm;
    }

    public static javax.swing.JTable getIngredientTable(ShowRecipeDialog d) {
        return d.table;
    }

    public static void setChosenIngredient(ShowRecipeDialog d, int id) {
        d.chosenIngredient = id;
    }

    public static void setChosenIngredientQuantity(ShowRecipeDialog d, double quantity) {
        d.chosenIngredientQuantity = quantity;
    }

    public static JDialog getDialog(ShowRecipeDialog d) {
        return d.dialog;
    }

    @Override
    public void doStuff() {
        init();
        // The listener is added after init, so it goes on the table that init leaves in place.
        table.addMouseListener(new RecipeRowMouseListener(this));
    }
}
