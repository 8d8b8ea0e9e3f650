/*
 * Writes one profit report row per call into a jxl sheet. Code, name and unit go in as text, then
 * quantity, amount and two totals computed by the report panel go in as numbers, filling columns 0
 * to 6. When profit details are enabled, each tax group adds three more columns: net, VAT and
 * gross. No header rows or footer are written.
 */
package unnamed;

import java.util.Vector;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.contabilitate.gui.ProfitFacturiReportPanel;
import ro.prinezo.utils.noarch.Logger;

public final class ProfitExcelExporter implements ReportExporter {
	private ProfitFacturiReportPanel panel;
	
	public ProfitExcelExporter(ProfitFacturiReportPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public final void writeRow(Object row, WritableSheet sheet, int startRow) {
		// Rows must be ProfitRow; any other type throws ClassCastException, which is not caught
		// here.
		ProfitRow pr = (ProfitRow) row;
		try {
			sheet.addCell(new Label(0, startRow, pr.code));
			sheet.addCell(new Label(1, startRow, pr.name));
			sheet.addCell(new Label(2, startRow, pr.unit));
			sheet.addCell(new jxl.write.Number(3, startRow, pr.quantity));
			sheet.addCell(new jxl.write.Number(4, startRow, pr.amount));
			sheet.addCell(new jxl.write.Number(5, startRow, 
					ProfitFacturiReportPanel.getTotalIesiri(pr)));
			sheet.addCell(new jxl.write.Number(6, startRow, 
					ProfitFacturiReportPanel.getTotalAdaos(pr)));
			
			/* linii subtotal valori fiscale */
			if (AppSettings3.getInstance().profitDetailsEnabled) {								
				Vector taxGroups = pr.taxes;
				for (int j = 0; j < taxGroups.size(); j++) {
					TaxAmounts taxAmounts = (TaxAmounts)taxGroups.elementAt(j);
					// Group j fills columns 7+3j to 9+3j, so the second group (j=1) lands in 10,
					// 11 and 12.
					sheet.addCell(new jxl.write.Number(7+(j*3), startRow, taxAmounts.net));
					sheet.addCell(new jxl.write.Number(8+(j*3), startRow, taxAmounts.vat));
					sheet.addCell(new jxl.write.Number(9+(j*3), startRow, taxAmounts.gross));
				}
			}
		} catch (RowsExceededException ex) {
			Logger.logException(this, ex);
		} catch (WriteException ex) {
			Logger.logException(this, ex);
		}

	}

	@Override
	public final String[] getColumnNames() {
		return ProfitFacturiReportPanel.getColumnNames();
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
