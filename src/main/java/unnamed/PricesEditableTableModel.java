package unnamed;

import java.util.Map;
import java.util.Vector;

import ro.ixsanix.restaurant.gui.admin.prices.PriceQtyBean;
import ro.ixsanix.restaurant.gui.admin.prices.PricesReport;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.StockLogic;

/**
 * TableDataSource behind the editable prices table. Reads map columns 0 to 4 to a PriceEntry's
 * name, price, discount, margin and selected flag. Higher columns are looked up in the entry's
 * qtyPrices through PricesReport's column keys. Writes to column 1 update stock and the entry's
 * price; writes to column 4 store the selected flag. Both refresh the report totals.
 */
public final class PricesEditableTableModel implements TableDataSource
{
	private PricesReport report;

	public PricesEditableTableModel(PricesReport report)
	{
		this.report = report;
	}
	@Override
	public final void setValueAt(Object aValue, int rowIndex, int columnIndex, Vector content)
	{


		// Rows are addressed in the content vector supplied by the caller.
		PriceEntry entry = (PriceEntry) content.elementAt(rowIndex);
		switch(columnIndex)
		{
			case 1:
				Double newValue = (Double) aValue;
				// Entries with a positive position are updated through RestLogic by position;
				// others through StockLogic by index with the current timestamp.
				if (entry.position > 0)
				{
					RestLogic.getInstance().setStock(entry.position, newValue.doubleValue(), true);
				}
				else
				{
					StockLogic.getInstance().updateStock(entry.index, newValue.doubleValue(), DateUtils.nowTimestamp(), true);
				}
				// After the store update the entry takes the new value and is marked selected, so
				// the row repaint and the totals both see it.
				entry.price = newValue;
				entry.selected=true;
				report.tableModel.fireTableRowsUpdated(rowIndex, rowIndex);
				report.refreshTotals();
				break;
				
			case 4:
				// The checkbox value is stored on the entry and saved for its categoryId before
				// totals are recomputed.
				entry.selected = (Boolean)aValue;
				ProductManager.getInstance().setProductFlagSafe(entry.selected, entry.categoryId);
				report.refreshTotals();
				break;
		}




	}
	@Override
	public final boolean isValidCell(int rowIndex, int columnIndex)
	{
		// Columns 1, 2 and 4 report as editable; setValueAt acts on columns 1 and 4.
		switch (columnIndex)
		{

			case 1:
			case 2:
			case 4:

				return true;

		}
		return false;
	}
	@Override
	public final Object getValueAt(int rowIndex, int columnIndex ,Vector content)
	{
		PriceEntry r = (PriceEntry)content.elementAt(rowIndex);
		switch(columnIndex)
		{
			case 0:
				return r.name;

			case 1:
			{
				return r.price;
			}
			case 2:
			{
				return r.discount;
			}
			case 3:
			{
				return r.margin;
			}
			case 4:
			{
				return r.selected;
			}
			default:
			{
				// Columns past 4 map to a key naming a price tag and a PriceSortField separated by
				// '.'. If splitSorted returns ["Tag1","MARGIN"], the cell shows the margin of
				// qtyPrices.get("Tag1").
				String columnKey= PricesReport.getColumnKeys().get(columnIndex);
				// A missing key, a null qtyPrices map or no bean for the tag all yield null.
				if(columnKey==null) return null;
				Map qtyPrices= r.qtyPrices;
				if(qtyPrices==null) return null;
				Vector split = StringUtils.splitSorted(columnKey,'.');
				String priceName = (String) split.get(0);
				PriceSortField column = PriceSortField.valueOf((String) split.get(1));
				PriceQtyBean qtyPrice = (PriceQtyBean) qtyPrices.get(priceName);
				if(qtyPrice==null) return null;
				switch(column)
				{
					case NAME:
						// Shows price and quantity as "price/qty", each with two decimals.
						return AppUtils.formatMoney2(qtyPrice.getPrice()) + "/" + AppUtils.formatMoney2(qtyPrice.getQty());
					case DISCOUNT:
						return qtyPrice.getDiscount();

					case MARGIN:
						return qtyPrice.getMargin();
				}
			}
		}
		// Reached for PriceSortField values other than NAME, DISCOUNT and MARGIN.
		return null;
	}

}
