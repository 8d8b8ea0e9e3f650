package unnamed;

import java.awt.Color;

/** Culoarea liniilor in tabelul de vanzari: culoarea felului (course) fiecarei linii */
public final class RowColorProvider2 implements RowColorProvider {

	public RowColorProvider2(SalesTableModel table) {
		this.table = table;
	}

	@Override
	public final Color colorAt(int row) {
		// Rows past the end get the default color for index -1.
		if (row < table.getRowCount()) {
			return RestGuiUtils.colorForIndex(table.getSale(row).courseId);
		}
		return RestGuiUtils.colorForIndex(-1);
	}

	private SalesTableModel table;
}
