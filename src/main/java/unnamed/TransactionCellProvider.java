package unnamed;

import java.util.Vector;

import ro.prinezo.cashkiosk.gui.MainFrame;

/**
 * Supplies read-only cells for the transaction table, where each row is a Transaction. It reads
 * the date format and the report type from the owning panel's frame.
 */
final class TransactionCellProvider implements TableDataSource {

	private TransactionListPanel panel;
	
	TransactionCellProvider(TransactionListPanel panel) {
		super();
		this.panel = panel;
	}
	
	@Override
	public final Object getValueAt(int rowIndex, int columnIndex, Vector data) {
        final Transaction _transaction = (Transaction) data.get(rowIndex);
        final Object _result;
		switch (columnIndex) {
		case 0: 
			_result = _transaction.id;
			break;
		case 1: 
			_result = panel.mainFrame.format.format(_transaction.timestamp);
			break;
		case 2: 
			// Shows the amount with the description in parentheses. For example, a transaction
			// with no rounded amount and description "x" shows "N/A (x)".
			_result = (_transaction.getAmountRounded() == null ? "N/A" : AppUtils.formatMoney2(_transaction.getAmountRounded().doubleValue())) + " (" + _transaction.description + ")";
			break;
		case 3: 
			// The balance is shown only for the cumulative report; every other type shows "N/A".
			if (MainFrame.getTipRaportLista(panel.mainFrame).equals(ReportType2.RAPORT_CUMULAT)) {
				_result = AppUtils.formatMoney2(_transaction.balance);
			} else {
				_result = "N/A";
			}
			break;
		default:
			_result = null;
			break;
		} 
		return _result;
	}

	@Override
	public final boolean isValidCell(int row, int column) {
		return false;
	}

	@Override
	public final void setValueAt(Object aValue, int rowIndex, int columnIndex, Vector data) {
		
	}
}
