package unnamed;

import java.util.Vector;

import ro.ixsanix.contabilitate.gui.FacturiFurnizoriReport;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Validators;

/**
 * Editable view over supplier invoices, where only the discount column accepts input.
 */
public final class SupplierInvoicesEditableModel implements TableDataSource {

	//	---- Object fields --------------------------------------------------------------------------------
	
	/**
	 * Container for invoice info
	 */
	private FacturiFurnizoriReport report = null;
	
	//	---- Object (de)initialisation --------------------------------------------------------------------

	/**
	 * Binds to report
	 * @param parent Supplier invoices report
	 */
	public SupplierInvoicesEditableModel(FacturiFurnizoriReport parent) {
		super();
		
		report = parent;
	} //	end constructor	
	
	//	---- Behaviour ------------------------------------------------------------------------------------
	
	/**
	 * Returns value at cell.
	 * @param rowIndex Row index
	 * @param columnIndex Column index
	 * @param currentRows Model rows
	 */
	@Override
	public final Object getValueAt(int rowIndex, int columnIndex, 
			final Vector currentRows) {
		
		// Rows must be AccountEntry objects, and rowIndex must lie within currentRows.
		AccountEntry data = (AccountEntry) currentRows.elementAt(rowIndex);
		
		switch (columnIndex) {
		// The column order must match the export and table models.
		case 0:	return Formatters.DATE_FORMAT_RO.format(data.startDate);
		case 1:	return data.name;
		case 2:	return AppUtils.formatMoney2(data.amount);
		case 3:	return AppUtils.formatMoney2(data.paid);
		case 4:	return AppUtils.formatMoney2(data.balance);
		case 5:	return AppUtils.formatMoney2(data.discount);
		default: return null;
		} //	end switch
	} //	end getValueAt	
	
	/**
	 * Checks whether cell is valid
	 * @param rowIndex Row index
	 * @param columnIndex Column index
	 * @return True if valid
	 */
	@Override
	public final boolean isValidCell(int rowIndex, int  columnIndex) {
		// only discount is allowed
		if (columnIndex != 5) return false;
		
		// Only column 5, the discount, is editable.
		return true;
	} //	end isValidCell	
	
	/**
	 * Modifies data in grid. Only correct numbers are accepted.
	 * @param value New value
	 * @param rowIndex Row index
	 * @param columnIndex Column index
	 * @param currentRows Model rows
	 */
	@Override
	public final void setValueAt(final Object value, int rowIndex, int columnIndex, 
			final Vector currentRows) {
		
		// Edited values arrive as strings; other types throw ClassCastException.
		String newValue = (String) value;
		AccountEntry data = (AccountEntry) currentRows.elementAt(rowIndex);
		
		// view if the new value is correct
		if (Validators.correctDouble(newValue)) {
			data.discount = StringUtils.parseDouble(newValue);
			// Payments are rebuilt after each change so the totals stay current.
			FacturiFurnizoriReport.buildPayments(report);
		} //	end if
	} //	end setValueAt	
	
} //	end class definition
