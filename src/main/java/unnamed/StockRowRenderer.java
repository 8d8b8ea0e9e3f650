/*
 * Colours cells of the stock grid from flags on the row object at the same index in the model's
 * data. Column 4 is yellow when the row is flagged, red when it is selected and white otherwise.
 * Column 0 is yellow when the row is highlighted. Every other column is white, and the text is
 * always black.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The renderer
 */
public final class StockRowRenderer extends DefaultTableCellRenderer {
    /**
     * Its data vector is indexed directly with the table row passed to the renderer.
     */
    private ListTableModel model;

    /**
     * Constructor
     */
    public StockRowRenderer(ListTableModel model) {
        this.model = model;
    }

    /**
     *  Get renderer
     */
    @Override
    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The superclass call sets the value and the default colours first. The colours set below
        // then replace them, so the table's own selection colour does not show.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // This assumes table rows are in the same order as the model data. A sorted or filtered
        // view would colour the wrong rows.
        StockRow2 rui = (StockRow2) model.data.elementAt(row);

        switch (column) {
            case 4:
                // flagged is checked before selected, so a row with both set shows yellow.
                if (rui.flagged == true) {
                    this.setBackground(Color.YELLOW);
                    this.setForeground(Color.BLACK);
                } else {
                    if (rui.selected == true) {
                        this.setBackground(Color.RED);
                        this.setForeground(Color.BLACK);
                    } else {
                        this.setBackground(Color.WHITE);
                        this.setForeground(Color.BLACK);
                    }//end if
                }//end if

                break;
            case 0:
                if (rui.highlighted == true) {
                    this.setBackground(Color.YELLOW);
                    this.setForeground(Color.BLACK);
                } else {
                    this.setBackground(Color.WHITE);
                    this.setForeground(Color.BLACK);
                }//end if

                break;

            default:
                this.setBackground(Color.WHITE);
                this.setForeground(Color.BLACK);
                break;
        }//end switch

        // The same renderer instance is returned for every cell, which is why each branch sets
        // both colours.
        return this;
    }//end getTableCellRendererComponent
}//end StockRowRenderer
