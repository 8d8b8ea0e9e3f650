/*
 * Writes the documents report to a jxl sheet as two text cells per row, the label and the
 * formatted date. Headers come from the panel's static column list and the sheet takes the panel's
 * name. No rows are reserved for a header or footer.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.restaurant.gui.reports.DocumenteReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

public final class DocumentsExcelExporter implements ReportExporter {
	private DocumenteReportPanel panel;
	
	public DocumentsExcelExporter(DocumenteReportPanel reportPanel) {
		this.panel = reportPanel;
	}

	@Override
	public final void writeRow(Object value, WritableSheet sheet, int row) {
	    
	    // The document is taken from the panel's data at the sheet row index and the passed value
	    // is not read, so sheet row n holds data element n.
	    final Document2 document = (Document2)this.panel.data.elementAt(row);
	    
		try {
			sheet.addCell(new Label(0, row, document.label));
			// The date is written as formatted text, not as a date cell, so it reads the same as
			// on screen.
			sheet.addCell(new Label(1, row, Formatters.DATE_AND_TIME_FORMAT.format(document.date)));							
		} catch (RowsExceededException e) {
			Logger.logException(this,e);
		} catch (WriteException e) {
			Logger.logException(this,e);
		}		

	}

	@Override
	public final String[] getHeaders() {
		return DocumenteReportPanel.columns;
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
