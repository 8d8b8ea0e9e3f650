package unnamed;

import java.util.Hashtable;

import ro.ixsanix.contabilitate.gui.FacturiFurnizoriReport;
import ro.prinezo.utils.noarch.Formatters;

/**
 * <p>
 * 	Table model for supplier invoices report.
 * </p>
 */
public final class SupplierInvoicesTableModel implements ValueSource {
	//	---- Object fields --------------------------------------------------------------------------------
	
	/**
	 * Supplier invoices report
	 */
	private FacturiFurnizoriReport report = null;
	
	//	---- Object (de)initialisation --------------------------------------------------------------------

	/**
	 * Binds table model to suppliers report
	 * @param parent Supplier invoices report
	 */
	public SupplierInvoicesTableModel(FacturiFurnizoriReport parent) {
		// The report is kept so that totals and the title are always read live from it.
		super();
		
		report = parent;
	} //	end constructor
	
	
	//	---- Behaviour ------------------------------------------------------------------------------------
	
	/**
	 * Gets column count
	 * @return Column count
	 */
	@Override
	public final int getCount() {
		// Six columns, matching the six format cases and COLUMN_NAMES.
		return 6;
	} //	end getCount	
	
	/**
	 * Always returns 1
	 * @param columnIndex Column index
	 * @return Column value type
	 */
	@Override
	public final int getValueCode(final int columnIndex) {
		return 1;
	} //	end getValueCode	
	
	/**
	 * Gets column label
	 * @param columnIndex Column index
	 * @return Column label
	 */
	@Override
	public final String getLabel(final int columnIndex) {
		// No bounds check: an index outside COLUMN_NAMES throws.
		return FacturiFurnizoriReport.columnNames[columnIndex];
	} //	end getLabel	
	
	/**
	 * Gets columnIndex description (totals)
	 * @param columnIndex Column index
	 * @return Its description
	 */
	@Override
	public final String getDescription(final int columnIndex) {
		// These values fill the totals row; columns 1 and 5 stay empty.
		switch (columnIndex) {
		case 0:	return UiStrings.total;
		
		case 2: 
			// Totals are copied from the report's labels as shown, not recomputed here.
			return FacturiFurnizoriReport.getTotalFacturiLabel(report).getText();
		case 3: 
			return FacturiFurnizoriReport.getTotalPlatitLabel(report).getText();
		case 4: 
			return FacturiFurnizoriReport.getTotalDePlataLabel(report).getText();
			
		default: return "";
		} //	end switch
	} //	end getDescription	
	
	/**
	 * Returns this objecxt title to identify table report from curent window
	 * @return Report name
	 */
	@Override
	public final String getTitle() {
		return report.getName();
	} //	end getTitle	
	
	/**
	 * Returns report properties to ask user for when printing
	 * @return Parameters
	 */
	@Override
	public final Hashtable getProperties() {
		// The print criteria come straight from the report.
		return FacturiFurnizoriReport.getPrintCriteria(report);
	} //	end getProperties	
	
	/**
	 * Always returns false
	 * @return False
	 */
	@Override
	public final boolean isEnabled() { return false; }
	
	/**
	 * Formats data for export
	 * @param rowData Set of data values
	 * @param columnIndex Column index
	 * @return String version
	 */
	@Override
	public final String format (Object rowData, final int columnIndex) {
		AccountEntry data = (AccountEntry) rowData;
		
		switch (columnIndex) {
		// Unknown columns give null, unlike getDescription, which gives an empty string.
		case 0:	return Formatters.DATE_FORMAT_RO.format(data.startDate);
		case 1:	return data.name;
		case 2:	return AppUtils.formatMoney2(data.amount);
		case 3:	return AppUtils.formatMoney2(data.paid);
		case 4:	return AppUtils.formatMoney2(data.balance);
		case 5:	return AppUtils.formatMoney2(data.discount);
		default: return null;
		} //	end switch
	} //	end format	
	
} //	end class definition
