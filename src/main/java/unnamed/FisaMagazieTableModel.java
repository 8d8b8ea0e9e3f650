/*
 * Read-only table source for stock-card entries, where each row is a FisaEntry. The panel's "Tip
 * pret" print criterion chooses whether purchase or sale values fill the price columns. For
 * purchases the column 3 price is taken directly from unitCost. For sales it is derived from the
 * row's values.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.stocks.gui.FisaMagaziePanel;

public final class FisaMagazieTableModel implements TableDataSource {
	private FisaMagaziePanel panel;

	public FisaMagazieTableModel(FisaMagaziePanel panel) {
		this.panel = panel;
	}

	@Override
	public final boolean isValidCell(int rowIndex, int columnIndex) { return false; }
	@Override
	public final void setValueAt(Object value, int rowIndex, int columnIndex, Vector data) {}
	@Override
	public final Object getValueAt(int rowIndex, int columnIndex, Vector data) {
		FisaEntry row = (FisaEntry)data.elementAt(rowIndex);
		double price = 0.0D;
		double unitPrice = 0.0D, 
				total = 0.0D,
				amount = 0.0D;
		// Any value other than "Achizitie" takes the sell branch, as does a missing key.
		if ("Achizitie".equals(FisaMagaziePanel.getPrintCriteria(panel).get("Tip pret"))) {
			unitPrice = row.buyUnitPrice;
			total = row.buyTotal;
			amount = row.buyAmount;
			price = row.unitCost;
		}
		else {
			unitPrice = row.sellUnitPrice;
			total = row.sellTotal;
			amount = row.sellAmount;
			// sale price per unit is derived from the value and the quantity
			if (row.quantity > 0) {
				price = unitPrice / row.quantity;
			}
			else if (row.stockQuantity > 0.0D) {
				price = total / row.stockQuantity;
			}
			else if (unitPrice > 0.0D) {
				price = 0.0D;
			}
		}
		Object result = null;
		// Columns 3, 5, 7 and 9 go through the price formatter and columns 4, 6 and 8 through the
		// amount formatter; any other index gives null.
		switch(columnIndex) {
		case 0:
			result = row.date;
			break;
		case 1:
			result = row.productName;
			break;
		case 2:
			result = row.unit;
			break;
		case 3:
			result = AppUtils.formatPriceOrBlank(price);
			break;
		case 4:
			result = AppUtils.formatAmountOrBlank(row.quantity);
			break;
		case 5:
			result = AppUtils.formatPriceOrBlank(unitPrice);
			break;
		case 6:
			result = AppUtils.formatAmountOrBlank(row.stockQuantity);
			break;
		case 7:
			result = AppUtils.formatPriceOrBlank(total);
			break;
		case 8:
			result = AppUtils.formatAmountOrBlank(row.balance);
			break;
		case 9:
			result = AppUtils.formatPriceOrBlank(amount); 
			break;
		}
		return result;
	}
}
