/*
 * Lists a recipe product's attributes in a two-column table that does not show a bottom panel.
 * getRows asks ProductManager for the attributes of the product open in the owning AddRecipePanel.
 * AttributesTableModel supplies the cell values.
 */
package unnamed;

import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.gui.admin.recipe.AddRecipePanel;
import ro.ixsanix.utils.gui.table.AbstractListPanel;

public final class AttributesListPanel extends AbstractListPanel
{
    private static String[] getColumnNames()
    {
        return new String[]{Messages.atribut , Messages.valoare};
    }

    @Override
    public final Vector getRows()
    {
        // If the panel has no product yet, the attributes are requested for id -1.
        int _pid = -1;
        if (AddRecipePanel.getProduct(recipePanel) != null) {
            _pid = AddRecipePanel.getProduct(recipePanel).getId();
        }
        return ProductManager.getInstance().getAttributes(_pid);
    }

    @Override
    public final ListTableModel createTableModel()
    {
        tableModel =  new ListTableModel(getColumnNames(), AppUtils.stringClasses(getColumnNames().length), new AttributesTableModel());

        return tableModel;
    }

    @Override
    public final JPanel createBottomPanel()
    {
        return null;
    }

    public AttributesListPanel( AddRecipePanel _recipePanel)
    {
        super ();
        recipePanel = _recipePanel ;
    }
    /**
     * The recipe panel whose current product supplies the rows. It is set once in the constructor.
     */
    final AddRecipePanel recipePanel;

    @Override
    public final void doStuff()
    {
        init();
    }
}
