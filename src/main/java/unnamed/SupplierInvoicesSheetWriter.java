package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.contabilitate.gui.FacturiFurnizoriReport;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

/**
 * <p>
 * 	Callback object for supplier invoices report generator. 
 * </p>
 */
public final class SupplierInvoicesSheetWriter implements ReportExporter {

	//--- Object fields and (de)initialisation -----------------------------------------------------------
	
	/**
	 * Supplier invoices report
	 */
	private FacturiFurnizoriReport report = null;
	
	/**
	 * Binds callback to report
	 * @param master Supplier invoices report
	 */
	public SupplierInvoicesSheetWriter(FacturiFurnizoriReport master) { 
		super();
		report = master;
	} //	end constructor
	
	//	--- Behaviour ------------------------------------------------------------------------------------
	
	/**
	 * Write invoice row
	 * @param rowData Vector data
	 * @param sheet Excel sheet
	 * @param rowIndex Current row index
	 */
	@Override
	public final void writeRow(Object rowData, WritableSheet sheet, int rowIndex) {
		// Every row handed to this writer is expected to be an AccountEntry; any other type fails
		// with a ClassCastException.
		AccountEntry data = (AccountEntry) rowData;
		
		try {
			// Columns 0 to 5 follow the same order as COLUMN_NAMES and the table model, so all
			// three must change together.
			sheet.addCell(new Label(0, rowIndex, 
					Formatters.DATE_FORMAT_RO.format(data.startDate)));
			
			sheet.addCell(new Label(1, rowIndex, data.name));
			
			// Money columns are written as numeric cells, not text, so the spreadsheet can sum
			// them.
			sheet.addCell(new jxl.write.Number(2, rowIndex, data.amount));
			sheet.addCell(new jxl.write.Number(3, rowIndex, data.paid));
			sheet.addCell(new jxl.write.Number(4, rowIndex, data.balance));
			sheet.addCell(new jxl.write.Number(5, rowIndex, data.discount));
		} catch (RowsExceededException e) {
			// Write failures are only logged, so a failing cell leaves the rest of that row
			// unwritten and the export keeps going.
			Logger.logException(this, e);
		} catch (WriteException e) {
			Logger.logException(this, e);
		} //	end try/catch	
	} //	end writeRow	
	
	/**
	 * Returns available column names
	 * @return List of column labels
	 */
	@Override
	public final String[] getColumnNames() {
		// This returns the report's shared array itself, so a caller that alters it changes the
		// column names everywhere.
		return FacturiFurnizoriReport.columnNames;
	}
	
	/**
	 * Returns current sheet name
	 * @return Sheet name
	 */
	@Override
	public final String getSheetName() {
		return report.getName();
	} //	end getSheetName	
	
	/**
	 * Returns number of rows at report top
	 * @param currentSheet Working on
	 * @return Amount
	 */
	@Override
	public final int getHeaderRowCount(WritableSheet currentSheet) { return 0; }
	
	/**
	 * Not used
	 */
	@Override
	public final void writeSummary(WritableSheet currentSheet, int firstRow, 
				int lastRow, int columnCount) { }
	
} //	end class definition
