/*
 * Writes the production report to a jxl sheet, one row per SaleLine with six cells: category id,
 * code, description, quantity, unit price and total. The headers come from the panel's column
 * names and the sheet is named after the panel. No formatting is applied, and writing starts at
 * row 0.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.restaurant.gui.RaportProductiePanel;
import ro.prinezo.utils.noarch.Logger;

public final class RaportExcelWriter implements SheetWriter {
	private RaportProductiePanel panel;

	public RaportExcelWriter(RaportProductiePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void writeRow(Object data, WritableSheet ws, int r) {
		SaleLine sl = (SaleLine) data;

		// A failing cell is logged and the rest of the row is skipped; cells already added to row
		// r stay in the sheet.
		try {
			ws.addCell(new jxl.write.Number(0, r, sl.categoryId));
			ws.addCell(new Label(1, r, sl.code));
			ws.addCell(new Label(2, r, sl.description));
			ws.addCell(new jxl.write.Number(3, r, sl.quantity));
			ws.addCell(new jxl.write.Number(4, r, sl.unitPrice));
			ws.addCell(new jxl.write.Number(5, r, sl.total));
		} catch (RowsExceededException e) {
			Logger.logException(this, e);
		} catch (WriteException e) {
			Logger.logException(this, e);
		}
	}

	@Override
	public final String[] getHeaders() {
		return RaportProductiePanel.COLUMN_NAMES;
	}

	@Override
	public final String getSheetName() {
		return panel.getName();
	}

	@Override
	public final void formatSheet(WritableSheet ws, int from, int to, int totalsRow) {
	}

	/**
	 * Returning 0 puts the first row at the top of the sheet, with no offset for extra header
	 * lines.
	 */
	@Override
	public final int getFirstRow(WritableSheet ws) {
		return 0;
	}
}
