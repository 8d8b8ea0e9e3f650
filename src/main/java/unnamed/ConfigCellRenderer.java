/*
 * Draws report cells by looking up the row's ConfigEntry in the shared ListTableModel. Column 0
 * turns yellow when that entry is marked selected, and every other cell is drawn black on white.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

final public class ConfigCellRenderer extends DefaultTableCellRenderer {
	

	private ListTableModel model;

	public ConfigCellRenderer(ListTableModel m) {
		model = m;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// The superclass sets the text and border first; the colours set below override its
		// selection colouring.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		ConfigEntry obj;
		obj = (ConfigEntry) model.data.elementAt(row);

		switch (column) {
		case 0:
			if (obj.selected) {
				setBackground(Color.YELLOW);
				setForeground(Color.black);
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
