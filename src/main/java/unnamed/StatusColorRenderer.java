package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Colors a whole row by its ProductRow status level; rows must all be ProductRow or the cast
 * fails.
 */
public final class StatusColorRenderer extends DefaultTableCellRenderer {
    private ListTableModel model;

    public StatusColorRenderer(final ListTableModel model) {
        this.model = model;
    }

    @Override
    public final Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        final ProductRow r = (ProductRow) this.model.data.elementAt(row);
        Color c = Color.WHITE;
        final int level = r.statusLevel;
        // Checks run in order and the last match wins, so a level shared by several statuses takes
        // the later color.
        if (level == ItemStatus.ALL_GATA.level) {
            c = Color.GREEN;
        }
        if (level == ItemStatus.ALL_PROCESSING.level) {
            c = Color.WHITE;
        }
        if (level == ItemStatus.PRODUSE_NEINCEPUTE.level) {
            c = Color.YELLOW;
        }
        if (level == ItemStatus.PRODUSE_NEVAZUTE.level) {
            c = Color.RED;
        }
        this.setBackground(c);
        return this;
    }
}
