/*
 * Row renderer for the tables list. It looks up each row's TableInfo2 in the shared model and maps
 * its level to a background color. Because it colors every cell of a row, the whole row takes the
 * same color.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Colors a whole row by its TableInfo2 status level; rows must all be TableInfo2 or the cast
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
        // The row comes from the model's data vector and not from the value argument.
        final TableInfo2 r = (TableInfo2) this.model.data.elementAt(row);
        // A level matching none of the four states stays white.
        Color c = Color.WHITE;
        final int level = r.level;
        // The checks are separate ifs, not an else chain. If two states shared a level, the later
        // check would win.
        if (level == ProcessingState.ALL_GATA.level) {
            c = Color.GREEN;
        }
        if (level == ProcessingState.ALL_PROCESSING.level) {
            c = Color.WHITE;
        }
        if (level == ProcessingState.PRODUSE_NEINCEPUTE.level) {
            c = Color.YELLOW;
        }
        if (level == ProcessingState.PRODUSE_NEVAZUTE.level) {
            c = Color.RED;
        }
        this.setBackground(c);
        return this;
    }
}
