/*
 * Cell renderer for the order table. It reads each row straight from the shared ListTableModel
 * instead of the value passed in. String rows get a grey header background. ProductieItem rows get
 * a bold or plain font depending on their highlighted flag, and a background chosen by their
 * status code.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders order rows: String rows are grey headers, ProductieItem rows are colored by status.
 */
public final class ItemRowRenderer extends DefaultTableCellRenderer {
    /**
     * The model is read directly, so every row must be a String or a ProductieItem.
     */
    private ListTableModel model;
    /**
     * Point size of both fonts, fixed at 24.
     */
    private int FONT_SIZE;

    public ItemRowRenderer(final ListTableModel model) {
        this.FONT_SIZE = 24;
        this.model = model;
    }

    @Override
    public final Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // A null data vector, or a row past its end, keeps the default rendering from the
        // superclass.
        if (this.model.data != null && row < this.model.data.size()) {
            final Object obj = this.model.data.elementAt(row);
            if (obj instanceof String) {
                this.setBackground(Color.GRAY);
            } else {
                final ProductieItem r = (ProductieItem) obj;
                if (r.highlighted) {
                    table.setFont(new Font(null, Font.BOLD, this.FONT_SIZE));
                } else {
                    this.setFont(new Font(null, Font.PLAIN, this.FONT_SIZE));
                }
                // Status 1 gives cyan, 5 red, 6 yellow and 7 white. This switch sets no color for
                // other statuses.
                switch (r.status) {
                    case 1: {
                        this.setBackground(Color.CYAN);
                        break;
                    }
                    case 5: {
                        this.setBackground(Color.RED);
                        break;
                    }
                    case 6: {
                        this.setBackground(Color.YELLOW);
                        break;
                    }
                    case 7: {
                        this.setBackground(Color.WHITE);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
        // The same renderer instance is returned for every cell it paints.
        return this;
    }
}
