/*
 * Colours every cell of a row by the status of the Document2 at that row in the ListTableModel.
 * Status 2 is yellow, status 3 is green and anything else is red, always with black text.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public final class ColoredCellRenderer extends DefaultTableCellRenderer 
{

    private ListTableModel model;
    
    public ColoredCellRenderer(ListTableModel model)
    {
        super();
        this.model = model;
    }
    
    @Override
    public final Component getTableCellRendererComponent(JTable table, Object value , boolean isSelected, boolean hasFocus, int row, int column) 
    {

        // The superclass call sets the text and the selection and focus styling. The colours set
        // afterwards replace the selection colours, so a selected row shows only its status
        // colour.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // row is used directly as an index into model.data, which matches only while view rows
        // equal model rows.
        final Document2 orderItem = (Document2) model.data.elementAt(row);

        if (orderItem.status == 2)
        {
            setBackground(Color.YELLOW);
            setForeground(Color.BLACK);
        }
        else
        {
            if (orderItem.status == 3)
            {
                setBackground(Color.GREEN);
                setForeground(Color.BLACK);
            }
            else
            {
                setBackground(Color.RED);
                setForeground(Color.BLACK);
            }
        }

        return this;
    }
}
