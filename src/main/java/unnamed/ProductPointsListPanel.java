/*
 * Supplies the product list of the order screen. Its rows come from RestLogic.searchProducts with
 * fixed search parameters and are shown in two columns through PointsTableModel2. doStuff
 * initialises the panel, sizes its rows and scroll bar, and attaches the PointsTableMouseListener
 * that adds picks to the shared preorder model.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.gui.table.AbstractListPanel;

final class ProductPointsListPanel extends AbstractListPanel
{
    /**
     * The column headers; their count also sets how many string column classes are declared.
     */
    final String[] columns = new String[] { "Produs","Puncte"};
    final SecondaryMessageFormats preorderTableModel;
    final OrderPanel4 orderPanel;

    ProductPointsListPanel(OrderPanel4 orderPanel, SecondaryMessageFormats preorderTableModel)
    {
        this.orderPanel = orderPanel;
        this.preorderTableModel = preorderTableModel;
    }

    @Override
    public final ListTableModel createTableModel()
    {
        // The model is also kept in tm, because PointsTableMouseListener reads the pressed row's
        // entry from tm.data.
        tm = new ListTableModel(
                this.columns,AppUtils.stringClasses(columns.length),new PointsTableModel2());
        return tm;
    }

    @Override
    public final JPanel createBottomPanel()
    {
        // No bottom panel
        return null;
    }

    @Override
    public final Vector getRows()
    {
        RestLogic rl=RestLogic.getInstance();
        Hashtable searchParams;
        (searchParams = new Hashtable()).put("Cod bare","NULL");
        searchParams.put("Categorie",-1);
        searchParams.put("Product",-1);
        return rl.searchProducts(searchParams);
    }

    public final void doStuff()
    {
        // init must run first, because it creates the table and scrollPane used on the following
        // lines.
        init();
        MainWindow.setTableRowHeight(table, AppSettings3.getInstance().rowHeight);
        MainWindow.setScrollBarThickness(scrollPane, 30);
        table.addMouseListener(new PointsTableMouseListener(this));
    }

}
