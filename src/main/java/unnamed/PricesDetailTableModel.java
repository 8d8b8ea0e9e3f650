package unnamed;

import java.util.Hashtable;

import ro.ixsanix.restaurant.gui.admin.prices.PricesReport;

/**
 * ValueSource describing the detailed prices report for printing. Column count and labels come
 * from the "columns" array in PricesReport.getTableMeta. Each column gets a fixed value code, and
 * the description row holds a label and the size of the report's source. format renders name,
 * price, discount and margin, with money values formatted to two decimals.
 */
public final class PricesDetailTableModel implements ValueSource
{
	private PricesReport report;

	public PricesDetailTableModel(PricesReport report)
	{
		this.report = report;
	}

	@Override
	public final int getCount()
	{
		// The count must agree with the labels array, which getLabel indexes with the same column
		// index.
		return ((String[])PricesReport.getTableMeta().get("columns")).length;
	}
	@Override
	public final int getValueCode(int columnIndex)
	{
		// Columns 0 to 3 get fixed codes; any other column gets 1.
		switch(columnIndex)
		{
			case 0:
				return 10;
			case 1:
				return 3;
			case 2:
				return 4;
			case 3:
				return 3;

		}
		return 1;
	}
	@Override
	public final String getLabel(int columnIndex)
	{
		return ((String[])PricesReport.getTableMeta().get("columns"))[columnIndex];
	}
	@Override
	public final String getDescription(int columnIndex)
	{
		switch(columnIndex)
		{
			case 0:
				return "Produse";
			case 1:
				// Counts PricesReport.getSource(report), not report.data as the summary model
				// does.
				return Integer.toString(PricesReport.getSource(report).size());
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
		// Columns beyond 3 return null.
		PriceEntry r = (PriceEntry)row;
		switch(columnIndex)
		{
			case 0:
				return r.name;

			case 1:
			{
				return AppUtils.formatMoney2(r.price);
			}
			case 2:
			{
				return AppUtils.formatMoney2(r.discount);
			}
			case 3:
			{
				return AppUtils.formatMoney2(r.margin);
			}

		}
		return null;
	}

}
