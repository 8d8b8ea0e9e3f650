/*
 * Colours report cells by row state: column 0 is yellow when the row's isVatPayer flag is set, and
 * every other cell is white, with black text throughout.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public final class HighlightCellRenderer extends DefaultTableCellRenderer {
    private ListTableModel model;

    public HighlightCellRenderer(ListTableModel model) {
        this.model = model;
    }

    @Override
    public final Component getTableCellRendererComponent(JTable table, Object value,
                                                         boolean isSelected, boolean hasFocus, int row, int col) {
        // The super call fills in the cell text and font. The colours it sets are then replaced in
        // every branch below, so the table's own selection colours never show.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

        ClientInfo curClient = (ClientInfo) model.data.elementAt(row);

        switch (col) {
            case 0:
                // ReportTableMouseListener2 and SelectAllRowsListener flip this flag as a row is
                // selected or deselected, so a yellow first cell marks a selected row.
                if (curClient.isVatPayer) {
                    setBackground(Color.YELLOW);
                    setForeground(Color.BLACK);
                } else {
                    setBackground(Color.WHITE);
                    setForeground(Color.BLACK);
                }

                break;
            default:
                setBackground(Color.WHITE);
                setForeground(Color.BLACK);
        }

        return this;
    }
}
