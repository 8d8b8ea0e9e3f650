/*
 * Lists the options of one product choice in a single-column table titled with the option text.
 * Its cells come from ProductCellAdapter, it has no bottom panel, and its rows are the given
 * products vector. After init, a ProductRowMouseListener handles presses on the table.
 */
package unnamed;

import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.utils.gui.table.AbstractListPanel;

final class ProductListPanel extends AbstractListPanel {
    /**
     * Read by ProductRowMouseListener, which passes it to the owner's toggleSelection.
     */
    final Vector products;
    final String option;
    final ProductSelectionPanel2 owner;

    ProductListPanel(ProductSelectionPanel2 owner, Vector products, String option) {
        super();
        this.owner = owner;
        this.products = products;
        this.option = option;
    }

    @Override
    public final ListTableModel createTableModel() {
        return new ListTableModel(new String[]{this.option}, new Class[]{String.class},
          new ProductCellAdapter());
    }

    @Override
    public final JPanel createBottomPanel() {
        return null;
    }

    @Override
    public final Vector getRows() {
        return this.products;
    }

    @Override
    public final void doStuff() {
        this.init();
        this.table.addMouseListener(new ProductRowMouseListener(this));
    }
}
