package unnamed;

import java.util.Vector;

/**
 * Read-only rows from OrderLine: the description and the base price to three decimals.
 */
public final class NoteSummaryTableModel implements TableDataSource {
	@Override
	public final Object getValueAt(int row, int column, Vector data) {
		final OrderLine item = (OrderLine) data.elementAt(row); 
		
		switch(column) {
		case 0:
			return item.description;
		case 1:
			return AppUtils.formatThreeDecimals(item.basePrice);                        
		}

		// Any other column is empty.
		return null;
	}
	@Override
	public final boolean isValidCell(int row, int column) {
		return false;
	}
	@Override
	public final void setValueAt(Object value, int row, int column, Vector data) {
		
	}	
}
