/*
 * Exports stock total lines to an Excel sheet through the jxl library. Each TotalLine becomes one
 * row, with its name as text in column 0 and cost, price and margin as numbers in columns 1 to 3.
 * Headers come from the panel's column titles, the sheet takes the panel's name, writing starts at
 * row 0 and no footer is written.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.stocks.gui.StocFapticPanel;
import ro.prinezo.utils.noarch.Logger;

/**
 * <code>ReportExporter</code> which writes 
 * data from a <code>TotalLine</code> object 
 * to an Excel document 
 */
public final class StockExcelRowWriter implements ReportExporter {
	private StocFapticPanel panel;
	
	public StockExcelRowWriter(StocFapticPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public final void writeRow(Object item, WritableSheet sheet, int rowNum) {
		TotalLine line = (TotalLine)item;
		Label label;
		// A write failure is logged and ends that row early; cells already added stay and the
		// export goes on with the next row.
		try {
			label = new Label(0,rowNum, line.name);
			sheet.addCell(label);
			jxl.write.Number number;
			number = new jxl.write.Number(1,rowNum, line.cost);
			sheet.addCell(number);
			number = new jxl.write.Number(2,rowNum, line.price);
			sheet.addCell(number);
			number = new jxl.write.Number(3,rowNum, line.margin);
			sheet.addCell(number);
		} catch (RowsExceededException e) {
			Logger.logException(this, e);
		} catch (WriteException e) {
			Logger.logException(this, e);
		}
	}

	@Override
	public final String[] getHeaders() {
		return StocFapticPanel.columnTitles;
	}

	@Override
	public final String getSheetName() {
		return panel.getName();
	}

	@Override
	public final void writeFooter(WritableSheet sheet, int currentRow, int lineFrom, int lineTo) {
	
	} 
	
	@Override
	public final int getStartRow(WritableSheet sheet) {
		return 0;
	}
}
