/*
 * Describes a manual-transactions report for printing. It has six columns labelled from the
 * report, and each row is a TransactionData formatted per column. A totals line computed by the
 * report, plus the report's print criteria and title, complete the description.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.clienti.gui.TranzactiiManualeReport;

public final class TranzactiiManualeTableModel implements ValueSource
{
	
	private TranzactiiManualeReport report;

	
	

	public TranzactiiManualeTableModel(TranzactiiManualeReport report) 
	{
		super();
		this.report = report;
	}

	public final int getCount() 
	{
		return 6;
	}

	
	public final int getValueCode(int col) 
	{
		return 1;
	}

	public final String getLabel(int col) 
	{
		return TranzactiiManualeReport.columnNames[col];
	}

	public final String getTitle() 
	{
		return this.report.getName();
	}

	public final Hashtable getProperties() 
	{
		return TranzactiiManualeReport.getPrintCriteria(this.report);
	}

	public final boolean isEnabled() 
	{
		return false;
	}

	/**
	 * row must be a TransactionData; columns 1 and 2 are money-formatted tax and discount, and any
	 * column past 5 gives null.
	 */
	public final String format(Object row, int col)
	{
		TransactionData rowX = (TransactionData)row;
		switch(col)
		{
			case 0: return rowX.reference; 
			case 1: return AppUtils.formatMoney2(rowX.tax);
			case 2: return AppUtils.formatMoney2(rowX.discount); 
			case 3: return rowX.code; 
			case 4: return rowX.description;	
			case 5: return rowX.type; 
			
			default: return null;
		}
		
	}

	/**
	 * Footer line: column 3 shows the transaction count through the same money formatter, and
	 * columns 4 and 5 stay empty.
	 */
	public final String getDescription(int col)
	{
		switch(col)
		{	
			case 0 : return UiStrings.total;
			case 1 : return AppUtils.formatMoney2(TranzactiiManualeReport.getTotalCredit(this.report));
			case 2 : return AppUtils.formatMoney2(TranzactiiManualeReport.getTotalDebit(this.report));
			case 3 : return AppUtils.formatMoney2(TranzactiiManualeReport.getNrTranzactii(this.report));
			default: return "";
		}
	}

}
