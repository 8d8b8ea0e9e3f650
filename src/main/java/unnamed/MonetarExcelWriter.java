package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.restaurant.gui.reports.MonetarReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * Writes one monetary report row per OrderSummary to a jxl sheet, with no header rows.
 */
public final class MonetarExcelWriter implements ReportExporter {

	private MonetarReportPanel panel;

	public MonetarExcelWriter(MonetarReportPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onSheetWritten(WritableSheet ws, int startIndex, int lastRow, int row) {
	}

	@Override
	public final String getSheetName() {
		return (this.panel.getName());
	}

	/**
	 * @param ws the worksheet
	 * 
	 * @return {@inheritDoc} - header rows number
	 */
	@Override
	public final int getHeaderRows(WritableSheet ws) {
		return 0;
	}
	
	/**
	 * Returns the column names of the monetar report
	 * 
	 * @return {@inheritDoc} - see {@link MonetarReportPanel#columnNames}
	 */
	@Override
	public final String[] getColumnNames() {
		return MonetarReportPanel.columnNames;
	}

	/**
	 * Write a row full of data
	 * 
	 * @param data   an {@link OrderSummary}
	 * @param writer sheet
	 * @param row    the row nos
	 */
	@Override
	public final void writeRow(Object data, WritableSheet writer, int row) {
		try {
			OrderSummary		line = (OrderSummary)data;
		   	// Columns 0 to 3 are order, payment method with details, amount and date, matching
		   	// MonetarTableModel.format.
		   	Label	lb = new Label(0, row,this.panel.formatOrder(line));
		   	writer.addCell(lb);
		   	String	details = line.paymentMethod;
			// Details are added in parentheses only when present, e.g. "Card (ref)".
			if(Validators.correctString(line.details)) {
				details += " (" + line.details + ")";
			}
			lb = new Label(1, row, details);
		   	writer.addCell(lb);

		    // The amount is written as a numeric cell so the spreadsheet can sum it.
		    jxl.write.Number	n = new jxl.write.Number(2, row,line.getAmount());
		    writer.addCell(n);
		    lb = new Label(3, row, 
		    		(line.date != null) ? Formatters.DATE_AND_TIME_FORMAT.format(line.date) : "");
		    writer.addCell(lb);
		} catch(RowsExceededException ree) {
			Logger.logException(this, ree);
		} catch (WriteException we) {
			Logger.logException(this, we);
		}
	}
}
