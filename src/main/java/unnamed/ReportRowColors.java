package unnamed;

import java.awt.Color;

/** Culoarea liniilor in tabel */
public final class ReportRowColors implements RowColorProvider {
	/**
	 * Creates a new ReportRowColors object.
	 */
	public ReportRowColors(SalesTableBase table) {
		this.table = table;
	}

	/** {@inheritDoc} */
	@Override
	public final Color colorAt(int row) {
		// Rows past the end get the default color for index -1.
		if (row < table.getRowCount()) {
			return RestGuiUtils.colorForIndex(table.getSale(row).courseId);
		}
		return RestGuiUtils.colorForIndex(-1);
	}

	private SalesTableBase table;
}
