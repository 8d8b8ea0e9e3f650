package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer of the subscription periods table: shows the cell text and repeats it as tool tip,
 * since the validity column (dates, amount, extra days) is often wider than its cell.
 */
public final class PeriodeCellRendererListener extends DefaultTableCellRenderer {

	@Override
	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		setToolTipText(value == null ? null : String.valueOf(value));
		return this;
	}
}
