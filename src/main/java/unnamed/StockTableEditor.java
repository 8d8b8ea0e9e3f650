/*
 * Reads and edits cells of the panel's stock table, whose rows are TotalLine objects. Only columns
 * 2 and 3 accept edits. An edit parses the text, changes the row's price, marks the row active,
 * recomputes the margin, and fires a row update. When no inventory is selected, the edit is also
 * written to stock through the panel's stock logic.
 */
package unnamed;

import java.sql.SQLException;
import java.util.Vector;

import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.gui.StocFapticPanel;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class StockTableEditor implements TableDataSource {
	
	private StocFapticPanel panel;

	public StockTableEditor(StocFapticPanel jContentPane) {
		this.panel = jContentPane;
	}
	
	@Override
	public final void setValueAt( Object aValue, int rowIndex, int columnIndex,  Vector data) {
		String string = (String) aValue;
		
		// Text that fails the double check is ignored: the row stays unchanged and no event fires.
		if (Validators.correctDouble(string)) {

			double number = NumberParser.parseDouble(string);
			TotalLine dataRow = (TotalLine) data.elementAt(rowIndex);
			
			// Column 2 replaces the price, and in live stock it also stores the value through
			// setStockValue with the row's id and count.
			if (columnIndex == 2) { 
				//  column 2  price
				if (StocFapticPanel.getInventar(panel) == null) { 
					// in stock
					StocFapticPanel.getStockLogic(panel).setStockValue(dataRow.id, dataRow.count, number);
				}
				dataRow.price = number;
				dataRow.active = true;
				
			}

			
			// Column 3 adds the input to the current price; for example, a price of 10 and an
			// input of 2.5 give 12.5. In live stock, setStockQuantity runs with commit or
			// rollback, and the connection is released in finally.
			if (columnIndex == 3) { 
				//  column 3  d-price
				if (StocFapticPanel.getInventar(panel) == null) { 
					// in stock
					final StockLogic stockLogic = StocFapticPanel.getStockLogic(panel);
					try {
						stockLogic.setStockQuantity(dataRow.id, dataRow.count, number, true);
						stockLogic.db.commit();
					} catch (SQLException ex) {
						Logger.logException(stockLogic, ex);
						try {
							stockLogic.db.rollback();
						} catch (SQLException ex1) {
							Logger.logException(stockLogic, ex1);
						}
					} finally {
						stockLogic.db.release();
					}
				}
				// The row is updated here even if the database write above failed.
				dataRow.price = number + dataRow.price;
				dataRow.active = true;
				
			}
			
			// Runs after either edit, so the margin always follows the new price.
			dataRow.recomputeMargin();
			
			StocFapticPanel.getTableModel(panel).fireTableRowsUpdated(rowIndex, rowIndex);
			
		}

	}
	
	@Override
	public final boolean isValidCell(int row, int col) {
		
		boolean cellEditable;
		
		switch (col) {
		case 2:
			cellEditable = true;
			break;
		case 3:
			cellEditable = true;
			break;
		default:
			cellEditable = false;
		}
		
		return cellEditable;
	}

	@Override
	public final Object getValueAt( int row, int col,  Vector data) {
		
		TotalLine totalLine = (TotalLine) data.elementAt(row);
		
		Object value = null;
		
		switch (col) {
		
		case 0: value = totalLine.name;
			break;
		case 1: value = NumberFormatter.formatThreeDecimals(totalLine.cost);
			break;
		case 2: value = NumberFormatter.formatAmountOrBlank(totalLine.price);
			break;
		// Column 3 always reads as null, so it shows no stored value and only takes the amount to
		// add.
		case 3:
			break;
		case 4: value = NumberFormatter.formatAmountOrBlank(totalLine.margin);
			break;
		// Column 5 returns the Boolean active flag.
		case 5: value = totalLine.active;
			break;
		}
		
		return value;

	}
}
