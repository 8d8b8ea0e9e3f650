/*
 * Shows the raw materials of one product's recipe, or the merged materials of a whole order, in a
 * RecipeListPanel. loadRecipe replaces the package-visible data vector, which the list panel's
 * getRows returns, and then calls refresh. The list panel also reads the column name and type
 * arrays when it builds its table model.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.utils.gui.table.AbstractListPanel;

final class RecipeDetailPanel extends JPanel {

    private JLabel numeProdus;
    Vector<StockEntry> data;
    private AbstractListPanel listPanel;
    String[] _columnNames;
    Class[] _columnTypes;
    final ProductionPanel2 productionPanel;

    RecipeDetailPanel(ProductionPanel2 parent, String title) {
        data = new Vector<StockEntry>();
        this._columnNames = new String[]{"Materie prima", UiStrings.cantitate, "Unitate", UiStrings.pret, UiStrings.valoare};
        this._columnTypes = new Class[]{String.class, String.class, String.class, String.class, String.class};
        this.productionPanel = parent;
        setLayout(new GridBagLayout());
        // Row 0 holds the title label and the product name. Row 1 spans both columns with the
        // list, and only that row gets vertical weight.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = productionPanel.insets;
        gbc.weightx = 1.0d;
        gbc.weighty = 0.0d;
        gbc.gridx = 0;
        gbc.gridy = 0;
        numeProdus = new JLabel("");
        add(new JLabel(title + ":"), gbc);
        gbc.gridx++;
        add(numeProdus, gbc);
        gbc.gridy++;
        gbc.gridx = 0;
        gbc.gridwidth = 2;
        gbc.weighty = 1.0d;
        listPanel = new RecipeListPanel(this, productionPanel);
        // The column arrays and data are assigned earlier in this constructor, and
        // createTableModel reads those arrays.
        listPanel.doStuff();
        add(listPanel, gbc);
        setBorder(new EtchedBorder());
    }

    /**
     * A positive idRet loads one product's recipe lines, and a non-null items list loads the whole
     * order. If both are given, the order view runs last and is the one shown.
     */
    public final void loadRecipe(int idRet, Vector<OrderLine> items) {
        if (idRet > 0) {
            Product product = ProductManager.getInstance().getCachedProductSafe(idRet);
            numeProdus.setText(product.getName());
            int _item = productionPanel.logic.getItemCountSafe(idRet);
            data = productionPanel.logic.getOrderLines(_item, 1);
            listPanel.refresh();
        }
        if (items != null) {
            numeProdus.setText("Toata comanda");
            Hashtable map = new Hashtable();
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                OrderLine ol = (OrderLine) iterator.next();
                int _item = productionPanel.logic.getItemCountSafe(ol.getProductId());
                Vector lines = productionPanel.logic.getOrderLines(_item, 1);
                Iterator lineIt = lines.iterator();
                while (lineIt.hasNext()) {
                    StockEntry item = (StockEntry) lineIt.next();
                    // Materials are merged by name. A repeated name adds its price times the
                    // line's basePrice to the first entry. For example, two lines with basePrice 2
                    // and 3 whose recipes each use 0.5 give 0.5*2 + 0.5*3 = 2.5.
                    StockEntry old = (StockEntry) map.get(item.name);
                    if (old != null) {
                        old.price += item.price * ol.basePrice;
                    } else {
                        // The first entry for a name is scaled in place and stored as the map
                        // value, and later lines add to it.
                        item.price *= ol.basePrice;
                        map.put(item.name, item);
                    }
                }
            }
            // The map is a Hashtable, so rows come out in no fixed order.
            data = new Vector(map.values());
            listPanel.refresh();
        }
    }

}
