package unnamed;

import java.util.Hashtable;

import ro.ixsanix.restaurant.gui.admin.prices.PricesReport;

/**
 * ValueSource for the two-column prices summary printout: product name and price. Every column
 * uses value code 1. The description row holds a label and the number of entries in report.data,
 * and title and properties come from the report.
 */
public final class PricesSummaryTableModel implements ValueSource
{
	private PricesReport report;

	public PricesSummaryTableModel(PricesReport report)
	{
		this.report = report;
	}

	@Override
	public final int getCount()
	{
		return 2;
	}
	@Override
	public final int getValueCode(int columnIndex)
	{
		return 1;
	}
	@Override
	public final String getLabel(int columnIndex)
	{
		switch (columnIndex)
		{
					case 0:
						return UiStrings.produs;
		
					case 1:
						return UiStrings.pret;
		
		}
		return null;
	}
	@Override
	public final String getDescription(int columnIndex)
	{
		switch(columnIndex)
		{
			case 0:
				return "Produse";
			case 1:
				// Counts report.data, unlike the detail model, which counts the report's source.
				return Integer.toString(report.data.size());
		}
		return null;
	}
	@Override
	public final String getTitle()
	{
		return report.getName();
	}
	@Override
	public final Hashtable getProperties()
	{
		return PricesReport.getPrintCriteria(report);
	}
	@Override
	public final boolean isEnabled()
	{
		return false;
	}
	@Override
	public final String format(Object row, int columnIndex)
	{
		// Column 1 is the price with two decimals; other columns return null.
		PriceEntry r = (PriceEntry)row;
		switch(columnIndex)
		{
			case 0:
				return r.name;

			case 1:
			{
				return AppUtils.formatMoney2(r.price);
			}

		}
		return null;
	}
}
