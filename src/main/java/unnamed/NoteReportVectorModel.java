package unnamed;

import java.util.Vector;

import ro.ixsanix.restaurant.gui.reports.NoteReportPanel;
import ro.prinezo.utils.noarch.Formatters;

public final class NoteReportVectorModel implements TableDataSource {

	/**
	 * panoul raportului de note
	 */
	private NoteReportPanel panel;

	public NoteReportVectorModel(NoteReportPanel vpan) {
		panel = vpan;

	}

	/**
	 * Implementation of {@link TableDataSource#getValueAt(int, int, Vector)}
	 */
	@Override
	public final Object getValueAt(int row, int column, Vector data) {

			// Throws if row is outside data; the caller's row count must match data.size().
			ReportRow2 ws = (ReportRow2) data.elementAt(row);
		
			switch (column) {
			case 0:
				return panel.formatReceiptLine(ws);
			case 1:
				return ws.code;
			case 2:
				return AppUtils.formatThreeDecimals(ws.amount);
			case 3:
				return AppUtils.formatMoney2(ws.price);
			case 4:
				if (ws.date != null) {
					return Formatters.DATE_AND_TIME_FORMAT.format(ws.date);
				} else {
					return "";
				}
			default:
				return null;
			}
	
	}

	/**
	 * Implementation of {@link TableDataSource#isValidCell(int, int)},
	 * we don't allow any editing at this time. 
	 */
	@Override
	public final boolean isValidCell(int row, int column) {
		// Cells are never editable, so setValueAt is never reached.
		return false;
	}

	/**
	 * Implementation of {@link TableDataSource#setValueAt(Object, int, int, Vector)},
	 * we don't allow any editing at this time. 
	 */
	@Override
	public final void setValueAt(Object value, int row, int column, Vector data) {
	}

}
