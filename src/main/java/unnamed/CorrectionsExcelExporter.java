/*
 * Writes the corrections report to a jxl sheet with one ProductEntry per row. Headers come from
 * the panel's static column list and the sheet takes the panel's name. No header or footer rows
 * are written, so writeHeader reports zero rows used.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.restaurant.gui.reports.CorrectionsPanel;
import ro.prinezo.utils.noarch.Logger;

public final class CorrectionsExcelExporter implements ReportExporter {
	private CorrectionsPanel panel;

	public CorrectionsExcelExporter(CorrectionsPanel reportPanel) {
		this.panel = reportPanel;
	}

	@Override
	public final void writeRow(Object value, WritableSheet sheet, int row) {	    
	    final ProductEntry entry = (ProductEntry)value;
		
		try {
			// Text fields become Label cells, while quantity and price become Number cells, so the
			// raw doubles stay numeric in the sheet rather than the formatted text shown on
			// screen.
			sheet.addCell(new Label(0, row, entry.code));
			sheet.addCell(new Label(1, row, entry.category));
			sheet.addCell(new jxl.write.Number(2, row, entry.quantity));
			sheet.addCell(new jxl.write.Number(3, row, entry.price));
			sheet.addCell(new Label(4, row, entry.unit));
			sheet.addCell(new Label(5, row, entry.name));
			
		} catch (RowsExceededException e) {
			Logger.logException(this, e);
		} catch (WriteException e) {
			Logger.logException(this, e);
		}

	}

	@Override
	public final String[] getHeaders() {
		return CorrectionsPanel.columns;
	}

	@Override
	public final String getSheetName() {
		return this.panel.getName();
	}

	@Override
	public final int writeHeader(WritableSheet sheet) {
		return 0;
	}

	@Override
	public final void writeFooter(WritableSheet sheet, int rows, int columns, int startRow) {
		
		
	}

}
