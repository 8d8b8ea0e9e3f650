/*
 * Read-only table source for profit rows; each cell value is taken from the report panel for the
 * ProfitRow at that index.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.contabilitate.gui.ProfitFacturiReportPanel;

public final class ProfitTableModel implements TableDataSource {
	private ProfitFacturiReportPanel panel;
	
	
	public ProfitTableModel(ProfitFacturiReportPanel panel) {
		this.panel = panel;
	}


	@Override
	public final void setValueAt(Object val, int row, int col, Vector data) {}

	/**
	 * Every cell reports as not editable, consistent with the empty setValueAt.
	 */
	@Override
	public final boolean isValidCell(int row, int col) {return false;}

	@Override
	public final Object getValueAt(int row, int col, Vector data) {
		ProfitRow pr = (ProfitRow) data.elementAt(row);
		return ProfitFacturiReportPanel.getCellValue(pr, col);
	}

}
