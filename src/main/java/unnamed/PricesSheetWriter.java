package unnamed;

import jxl.write.Label;
import jxl.write.Number;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.restaurant.gui.admin.prices.PricesReport;
import ro.prinezo.utils.noarch.Logger;

/**
 * ReportExporter that writes the prices report to a spreadsheet with the jxl library. Each
 * PriceEntry becomes one row of seven cells: label, name, price, code, selected marker, discount
 * and margin. getHeaders lists seven titles in the same order. The sheet is named after the
 * report, reserves no extra header rows and writes no footer.
 */
public final class PricesSheetWriter implements ReportExporter
{
	private PricesReport report;

	public PricesSheetWriter(PricesReport report)
	{
		this.report = report;
	}

	@Override
	public final void writeRow(Object _row, WritableSheet sheet, int row)
	{
		PriceEntry r = (PriceEntry)_row;
		try
		{
			// col is incremented after each cell, so cells land in columns 0 to 6 and must match
			// getHeaders.
			int col=0;
			sheet.addCell(new Label(col++, row, r.label));
			sheet.addCell(new Label(col++, row, r.name));
			sheet.addCell(new Number(col++, row, r.price));
			sheet.addCell(new Label(col++, row, r.code));
			// Selected rows get "1"; unselected rows get an empty string rather than a number.
			sheet.addCell(new Label(col++, row, (r.selected?"1":"")));
			// Discount and margin are rounded to three decimals before writing.
			sheet.addCell(new Number(col++, row,MathUtils.roundTo(r.discount,3)));
			sheet.addCell(new Number(col++, row,MathUtils.roundTo(r.margin,3)));
		}
		catch (RowsExceededException e)
		{
			Logger.logException(this, e);
		}
		catch (WriteException e)
		{
			Logger.logException(this, e);
		}

	}

	@Override
	public final String[] getHeaders()
	{
		// Seven titles, one per cell in writeRow; adding a cell there needs a title here.
		String headerRow[] = {"CodBare", UiStrings.denumire, UiStrings.pret, UiStrings.codIntern,UiStrings.print,"Adaos","Ultimul pret acz"};
		return headerRow;
	}

	@Override
	public final String getSheetName()
	{
		return report.getName();
	}

	@Override
	public final int getHeaderRows(WritableSheet sheet)
	{
		return 0;
	}
	@Override
	public final void writeFooter(WritableSheet sheet, int startRow, int topRow, int rows)
	{
	}
}
