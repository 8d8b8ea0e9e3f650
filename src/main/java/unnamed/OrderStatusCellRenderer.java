/*
 * Colors table cells by the slotIndex of the record behind each row, which is read from the list
 * model given to the constructor.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public final class OrderStatusCellRenderer extends DefaultTableCellRenderer 
{
    private ListTableModel model;

    public OrderStatusCellRenderer(ListTableModel model) 
    {
        this.model = model;
    }

    @Override
    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
    {
        // The superclass call first sets the text and default look, and the colors below then
        // replace its background and foreground.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The view row index is used directly as the index into model.data.
        AppointmentRecord cols = (AppointmentRecord) this.model.data.elementAt(row);
        // Only slotIndex 6 stands out, with a yellow background; 1 and every other value get
        // white, and the text is black in all cases.
        switch (cols.slotIndex) 
        {
            case 1:
                this.setBackground(Color.WHITE);
                this.setForeground(Color.BLACK);
                break;
            case 6:
                this.setBackground(Color.YELLOW);
                this.setForeground(Color.BLACK);
                break;
            default:
                this.setBackground(Color.WHITE);
                this.setForeground(Color.BLACK);
                break;
        }
        
        return this;
    }
}
