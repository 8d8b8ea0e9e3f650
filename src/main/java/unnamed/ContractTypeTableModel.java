/*
 * Supplies read-only cell values for the contract type table. Each row is a Contract taken from
 * the data vector by index, and each column index maps to one of its fields shown as text.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.nomenclatura.Product;

/**
 * <code>TableDataSource</code> Unnamed pentru afisarea tipurilor de contracte
 * in panelul de gestiune a tipurilor de abonamente (<code>TipContractePanel</code>).
 */
public final class ContractTypeTableModel implements TableDataSource {

    // TableDataSource Methods

    @Override
    public final Object getValueAt(int row, int column, Vector data) {
        Contract contract = (Contract) data.elementAt(row);
        Product product;

        // The column order is 0 name, 1 period, 2 product name, 3 sessions, 4 renew and 5 graced;
        // any other index returns null.
        switch (column) {
            case 0:
                return contract.name;

            // produs vandut
            case 2:
                ProductManager productsManager = ProductManager.getInstance();
                // The product is looked up through ProductManager's cache each time this cell is
                // requested, using the contract's productId.
                product = productsManager.getCachedProductSafe(contract.productId);
                return product.getName();

            // nr sedinte incluse
            case 3:
                return "" + contract.sessions;

            // renewal
            case 4:
                return "" + contract.renew;

            // grace
            case 5:
                return "" + contract.graced;

            // duration
            case 1:
                return "" + contract.period;

            default:
                return null;
        }
    }

    @Override
    public final boolean isValidCell(int row, int col) {
        // No cell is editable, and setValueAt below ignores any value passed to it.
        return false;
    }

    @Override
    public final void setValueAt(Object value, int row, int col, Vector data) {}

}
