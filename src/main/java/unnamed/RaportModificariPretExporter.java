/*
 * Exports price changes to a jxl sheet, one PriceChange per row as three text cells: label, value
 * and date. Headers and sheet name come from RaportModificariPretPanel, writing starts at row 0,
 * and afterSheet adds nothing.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.stocks.gui.RaportModificariPretPanel;
import ro.prinezo.utils.noarch.Logger;

public final class RaportModificariPretExporter implements ReportExporter {
	private RaportModificariPretPanel panel;

	public RaportModificariPretExporter(final RaportModificariPretPanel dlg) {
		panel = dlg;
	}

	@Override
	public final void writeRow(final Object obj, final WritableSheet sheet, final int rowIndex) {
		try {
			final PriceChange a = (PriceChange) obj;
			sheet.addCell(new Label(0, rowIndex, a.label));
			// The value is written as text, so 12.5 lands as the string "12.5" rather than a
			// number cell.
			sheet.addCell(new Label(1, rowIndex, String.valueOf(a.value)));
			// Timestamp.toString gives the yyyy-mm-dd hh:mm:ss.fffffffff form, not the
			// DATE_AND_TIME_FORMAT the table shows.
			sheet.addCell(new Label(2, rowIndex, a.date.toString()));
		} catch (final RowsExceededException ex) {
			Logger.logException(this, ex);
		} catch (final WriteException ex) {
			Logger.logException(this, ex);
		}
	}

	@Override
	public final String[] getHeaders() {
		return RaportModificariPretPanel.COLUMN_NAMES;
	}

	@Override
	public final String getSheetName() {
		return panel.getName();
	}

	@Override
	public final int getStartRow(final WritableSheet sheet) {
		return 0;
	}

	@Override
	public final void afterSheet(final WritableSheet sheet, final int columnWidthPixels, final int columnWidth, final int rowsWritten) {
	}
}
