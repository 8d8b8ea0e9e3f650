/*
 * Writes each cash register entry as one sheet row. Document number, partner and description go in
 * as text, the outgoing and incoming amounts as numbers, then the entry's label. There are no
 * header rows or footer.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.contabilitate.gui.RegCasaPanel;
import ro.prinezo.utils.noarch.Logger;

public final class RegCasaExcelExporter implements ReportExporter {
	private RegCasaPanel panel;
	
	public RegCasaExcelExporter(RegCasaPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public final void writeRow(Object row, WritableSheet sheet, int startRow) {
		CashEntry entry = (CashEntry) row;		
		try {
			sheet.addCell(new Label(0, startRow, entry.documentNumber));
			sheet.addCell(new Label(1, startRow, entry.partnerName));
			sheet.addCell(new Label(2, startRow, entry.description));
			// Both amounts are written for every entry, whereas the table view blanks the side
			// that does not match isIncoming; the date is not exported.
			sheet.addCell(new jxl.write.Number(3, startRow, entry.outgoingAmount));
			sheet.addCell(new jxl.write.Number(4, startRow, entry.incomingAmount));
			sheet.addCell(new Label(5, startRow, entry.getLabel()));
		} catch (RowsExceededException ex) {
			Logger.logException(this, ex);
		} catch (WriteException ex) {
			Logger.logException(this, ex);
		}
	}

	@Override
	public final String[] getColumnNames() {
		return RegCasaPanel.columnNames;
	}

	@Override
	public final String getName() {
		return panel.getName();
	}

	@Override
	public final int getHeaderRowCount(WritableSheet sheet) {
		return 0;
	}

	@Override
	public final void writeFooter(WritableSheet sheet, int startRow, int startColumn, int endColumn) {}
}
