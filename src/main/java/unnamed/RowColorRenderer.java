/*
 * Table cell renderer that shows each value as text and colours the whole row with the colour the
 * provider returns for that row index.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

public final class RowColorRenderer extends DefaultTableCellRenderer {

    private ColorProvider parent;
	private AbstractTableModel tableModel;

	public RowColorRenderer(ColorProvider parent, AbstractTableModel tableModel) {
		super();
		this.parent = parent;
		this.tableModel = tableModel;
	}


    @Override
    public final Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row, int column) {
        // Null cells show as empty text rather than the string "null".
        if (value == null) value = "";
        setText(String.valueOf(value));
        // Selection and focus arguments are ignored, so selected rows are drawn with the same
        // background as the provider's colour.
        setBackground(parent.colorAt(row));
        return this;
    }
}
