/*
 * A sales table model with product, quantity and value columns built from the OrderLine entries in
 * _sales. The product cell joins the line's details in parentheses. The quantity is shown as HTML,
 * with non-positive amounts highlighted in red. The value is the formatted line total unless the
 * table is virtual.
 */
package unnamed;

import ro.prinezo.utils.noarch.Validators;

/**
 * Model tabele vanzari
 */
public final class SalesTableModel2 extends SalesTableModel4 {
    private boolean isTableVirtuala = false;

    public SalesTableModel2() {
        _columnNames = new String[] {UiStrings.produs, UiStrings.cantitate, UiStrings.valoare};
        _columnTypes = new Class[] {String.class, String.class, String.class};
    }

    @Override
    public final Object getValueAt(int row, int column) {
        // A null sales vector, a row outside the vector or a column outside the three names all
        // give null.
        if (_sales == null) {
            return null;
        } else if (row >= _sales.size() || row < 0) {
            return null;
        } else if (column >= 0 && column < _columnNames.length) {
            OrderLine line = (OrderLine) _sales.elementAt(row);
            columns:
            switch (column) {
                case 0:
                    String description = line.description;
                    String name = line.name;
                    String details = "";
                    if (Validators.correctString(name)) {
                        details = details + name + ", ";
                    }

                    if (Validators.correctString(line.comment)) {
                        details = details + line.comment + ", ";
                    }

                    if (Validators.correctString(line.sauce)) {
                        details = details + line.sauce + ", ";
                    }

                    // The price range is added only when minPrice is positive, as min/max with two
                    // decimals each.
                    if (line.minPrice > 0.0D) {
                        details = details + AppUtils.formatMoney2(line.minPrice) + "/"
                                + AppUtils.formatMoney2(line.maxPrice) + ", ";
                    }

                    // Each detail ends in ", ", so only the last separator is removed. With name
                    // "Mare" and sauce "Ketchup", a line described as "Pizza" reads "Pizza (Mare,
                    // Ketchup)"; with no details it reads "Pizza ()".
                    if (details.endsWith(", ")) {
                        details = details.substring(0, details.length() - 2);
                    }

                    return description + " (" + details + ")";
                case 1:
                    String html = "<html>";
                    // Shown with three decimals; zero or negative amounts are wrapped in bold red
                    // font tags.
                    if (line.basePrice > 0.0D) {
                        html = html + AppUtils.formatThreeDecimals(line.basePrice);
                    } else {
                        html = html + "<strong><font color=\"red\">" + AppUtils.formatThreeDecimals(line.basePrice)
                                + "</font></strong>";
                    }

                    html = html + "</html>";
                    return html;
                case 2:
                    // The labeled break leaves the switch for the shared value code below, instead
                    // of returning inside the switch.
                    break columns;
                default:
                    return null;
            }

            // When isTableVirtuala is true, the value column is blank.
            if (this.isTableVirtuala) {
                return "";
            } else {
                return AppUtils.formatMoney2(line.getTotalValue());
            }
        } else {
            return null;
        }
    }
}
