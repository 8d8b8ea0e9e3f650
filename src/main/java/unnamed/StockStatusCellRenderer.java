/*
 * Cell renderer that colours each cell by its row's transfer item rulajStatus: yellow for
 * CRITICAL, green for OK and white otherwise, always with black text.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import ro.ixsanix.stocks.StockTransferItem;

public final class StockStatusCellRenderer extends DefaultTableCellRenderer {
	private ListTableModel model;

	public StockStatusCellRenderer(ListTableModel model) {
		this.model = model;
	}

	@Override
	public final Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// The super call sets the text and selection colours first, and the background set
		// afterwards overrides the selection highlight.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// The view row index is used directly as an index into the model's data, so colours match
		// rows only while the table's view order equals the model order.
		StockTransferItem fetched = (StockTransferItem)model.data.elementAt(row);
		switch(fetched.rulajStatus) {
		case CRITICAL:
			setBackground(Color.YELLOW);
			setForeground(Color.BLACK);
			break;
		case OK:
			setBackground(Color.GREEN);
			setForeground(Color.BLACK);
			break;
		default:
			setBackground(Color.WHITE);
			setForeground(Color.BLACK);
			break;
		}
		return this;
	}
}
