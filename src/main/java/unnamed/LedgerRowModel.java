/*
 * Read-only table source that turns a vector of Promotion objects into four cells: the name, a
 * translated type label, the validity period text and an inverted active flag.
 */
package unnamed;

import java.util.Vector;

public final class LedgerRowModel implements TableDataSource {
    public LedgerRowModel() {
    }

    @Override
    public final void setValueAt(final Object obj, final int row,
                                 final int column, final Vector rows) {
    }

    /**
     * Every cell is reported as not editable.
     */
    @Override
    public final boolean isValidCell(final int row, final int column) {
        return false;
    }

    @Override
    public final Object getValueAt(final int row, final int column,
                                   final Vector rows) {
        final Promotion element = (Promotion) rows.elementAt(row);
        // A null row element yields a null cell in every column.
        if (element == null) {
            return null;
        }
        switch (column) {
            case 0:
                return element.getName();
            case 1:
                // Types 1 to 4 map to their translated labels; any other value falls back to
                // undefinedLabel.
                switch (element.type) {
                    case 1:
                        return Translations.promoFixedPrice;
                    case 2:
                        return Translations.promoPercentDiscount;
                    case 3:
                        return Translations.promoFixedDiscount;
                    case 4:
                        return Translations.promoXPlusOne;
                }
                return Translations.undefinedLabel;
            case 2:
                final Validity period = element.period;
                // Renders as the formatted start, a dash, the formatted end, then the period label
                // in parentheses.
                return period.formatStartDate() + " - " + period.formatEndDate() + " ("
                        + period.label + ")";
            case 3:
                // Column 3 shows true when the promotion is not active.
                return new Boolean(!element.active);
        }
        // Column indexes other than 0 to 3 yield null.
        return null;
    }
}
