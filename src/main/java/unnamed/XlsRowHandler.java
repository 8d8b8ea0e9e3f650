/*
 * Turns spreadsheet rows into records for the client import. startRow creates a record, onCell
 * fills one field per column, and endRow sorts the record into the valid or error list shared with
 * the caller.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

import ro.prinezo.utils.noarch.Validators;

final class XlsRowHandler implements LineHandler2
{
	
	private String dateFormat;
	private Vector validRecords;
	private Vector errorRecords;
	/**
	 * The row being built exists only between startRow and endRow, so onCell must be called inside
	 * a row.
	 */
	private DialogUtils record;

	
	
	XlsRowHandler(String fmt, Vector valid, Vector invalid)
	{
		this.dateFormat = fmt;
		this.validRecords = valid;
		this.errorRecords = invalid;
	}

	public final void startSheet(String fileName) {
		
	}

	public final void endSheet(String fileName) {
		
	}

	public final void onCell(int rowNo, int colNo, String cellVal) 
	{
		// Cells are trimmed and stripped of backticks; status is the one-based row, so rowNo 4
		// gives 5.
		String s = cellVal.trim().replaceAll("`", "");
		this.record.status = rowNo + 1;
		switch (colNo)
		{
			case 0:
				this.record.cardNumber = s.trim(); // numar card
				break;
			case 1:
				this.record.casCode = s.trim(); // cod CAS
				break;
			case 2:
				this.record.firstName = s;
				break;
			case 3:
				this.record.lastName = s;
				break;
				
			case 4:
				// A non-numeric amount leaves available null, which makes the row incomplete.
				if (Validators.correctDouble(s))
					this.record.available = Double.parseDouble(s);
				break;
			
			case 5:
				this.record.remarks = s;
				break;
			case 6:
				Date startDate = DateUtils.parseDateWithPattern(s, this.dateFormat);
				this.record.startDate = startDate;
				break;
			case 7:
				Date endDate = DateUtils.parseDateWithPattern(s, this.dateFormat);
				this.record.endDate = endDate;
				break;
			default: break;			
		}
	}

	public final void endRow() 
	{
		// Only card number, last name, amount and CAS code decide the outcome. None set drops the
		// row silently, all four set makes it valid, and any other mix goes to the errors.
		boolean empty = (record.cardNumber == null && record.lastName == null &&
				record.available == null && record.casCode == null);
		if (!empty)	
		{
			boolean complete = (record.cardNumber != null && record.lastName != null &&
				record.available != null && record.casCode != null);
			if (complete)
				this.validRecords.add(this.record);
			else
				this.errorRecords.add(this.record);
		}
		this.record = null;
		
	}

	public final void startRow()
	{
		this.record = new DialogUtils();
	}
	
}
