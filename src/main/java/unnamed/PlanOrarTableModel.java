/*
 * Read-only table data for PlanOrarRow elements: times formatted with Formatters.TIME_FORMAT, a
 * constant "1" in column 2, and hours through AppUtils.formatMoney2.
 */
package unnamed;

import java.util.Vector;

import ro.prinezo.utils.noarch.Formatters;

public final class PlanOrarTableModel implements TableDataSource
{
	public final void setValueAt(Object value,int row,int column,Vector elements)
	{}

	public final boolean isValidCell(int row,int col)
	{
		return false;
	}

	public final Object getValueAt(int row,int col,Vector rezultate)
	{
		// Each element must be a PlanOrarRow; any other object fails the cast.
		PlanOrarRow rand=(PlanOrarRow)rezultate.elementAt(row);
		switch (col)
		{
			case 0:
				return Formatters.TIME_FORMAT.format(rand.start);

			case 1:
				return Formatters.TIME_FORMAT.format(rand.stop);

			case 2:
				return "1";

			case 3:
				return AppUtils.formatMoney2(rand.hours);

			default:
				return null;
		}
	}

}
