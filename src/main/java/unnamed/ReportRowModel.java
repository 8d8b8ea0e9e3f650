/*
 * Read-only table source that turns ProductRecord rows into name, code, and two-decimal sell
 * price, cost price and quantity, in the same column order as the necessity report.
 */
package unnamed;

import java.util.Vector;

/**
 * Read-only row model for ProductRecord rows
 * 
 *
 */

public final class ReportRowModel implements TableDataSource {

    @Override
    public final boolean isValidCell(int row, int column) 
    {
        // No cell is ever editable.
        return false;
    }

    @Override
    public final Object getValueAt(int row, int column, Vector data) 
    {
        // The row index is used directly on the data vector, and each element must be a
        // ProductRecord.
        ProductRecord pr = (ProductRecord)data.elementAt(row);
        switch (column)
        {
        case 0:
            return pr.name;
        case 1:
            return pr.code;
        case 2:
            return AppUtils.formatMoney2(pr.sellPrice);
        case 3:
            return AppUtils.formatMoney2(pr.costPrice);
        case 4:
            return AppUtils.formatMoney2(pr.quantity);
            
            
        default:
        break;
        }
        
        
        
        // Columns beyond 4 show null.
        return null;
        
    }

    @Override
    public final void setValueAt(Object value, int row, int column, Vector data) {
    	// Writes are ignored, since the model is display only.
    	return;
    }

    

}
