/*
 * Table model for sale lines with four String columns titled UiStrings.produs, cantitate, valoare
 * and valute. Every cell is built as text from the OrderLine at that row.
 */
package unnamed;

public final class SaleItemsTableModel extends SalesTableModel {

	public SaleItemsTableModel() {
	}

	@Override
	public final void initColumnNames() {
		_columnNames = new String[]{
			UiStrings.produs,
			UiStrings.cantitate,
			UiStrings.valoare,
			UiStrings.valute
		};
		_columnTypes = new Class[]{
			String.class,
			String.class,
			String.class,
			String.class
		};
	}

	@Override
	public final Object getValueAt(int row, int col) {
		if (_sales == null) return null;
		if (row > _sales.size()||row<0 || col < 0 || col >= _columnNames.length)
			return null;
		OrderLine saleRec = (OrderLine) _sales.elementAt(row);
		String val = "";
		// Column 0 shows the description in bold above the name in italic parentheses, and column
		// 1 the price label. Column 2 shows the total value formatted to valuePrecision, and
		// column 3 the currency found for the product id.
		switch (col) {
			case 0 :
				final String descr = saleRec.description;
				final String cod = saleRec.name;
				val = "<html><b>"+descr+"</b><br/><i>(" + cod+" )</i></html>";
				break;
			case 1 : {
				val += saleRec.getPriceLabel();
				break;
			}
			case 2 :
				val += AppUtils.formatWithPrecision(saleRec.getTotalValue(),AppSettings3.getInstance().valuePrecision);
				break;
			case 3 :
				val += ValuteDao.getInstance().findByStockId(saleRec.getProductId());
				break;
		}
		return val;
	}

}
