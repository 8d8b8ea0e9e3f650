/*
 * Read-only table source for OrderLine rows. Column 0 is the description, and column 1 is the
 * price label.
 */
package unnamed;

import java.util.Vector;

import ro.prinezo.utils.noarch.Validators;

final class ProductDescriptionTableAdapter implements TableDataSource
{

    ProductDescriptionTableAdapter() {}

    @Override
    public final Object getValueAt(int row, int column , Vector data) {
        final OrderLine oi = (OrderLine) data.elementAt(row);

        switch (column) {
            case 0:
                String temp = oi.description;
                final String name = oi.name;
                // The name is appended in brackets only when it passes Validators.correctString.
                // For example, description "Soup" and name "large" give "Soup (large)", while a
                // name that fails the check leaves "Soup".
                if (Validators.correctString(name)) {
                    temp += " (" + name + ")";
                }
                return temp;
            case 1: return oi.getPriceLabel(); /* price */
        }

        // Any other column yields null. isValidCell reports no editable cells, so setValueAt stays
        // empty.
        return null;
    }

    @Override
    public final boolean isValidCell(int row, int column) {
        return false;
    }

    @Override
    public final void setValueAt(Object value, int row, int column , Vector data) {
    }
}
