/*
 * Colors each row by its sale's courseId through RestGuiUtils.colorForIndex, using index -1 for
 * rows past the model's row count.
 */
package unnamed;

import java.awt.Color;

public final class SalesRowColors implements RowColorProvider {

	/**
	 * Creates a new SalesRowColors object.
	 */
	public SalesRowColors(SalesTableModel4 table) {
		this.table = table;
	}

	@Override
	public final Color colorAt(int row) {
		if (row < table.getRowCount()) {
			return RestGuiUtils.colorForIndex(table.getSale(row).courseId);
		}
		return RestGuiUtils.colorForIndex(-1);
	}

	private SalesTableModel4 table;
}
