/*
 * List panel that shows one client's transactions for the report type stored on the frame. The
 * report listeners set that type and call refresh, which reloads rows through getRows. A mouse
 * listener maps pressed rows back to their Transaction.
 */
package unnamed;

import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.utils.gui.table.AbstractListPanel;
import ro.prinezo.cashkiosk.gui.MainFrame;

public final class TransactionListPanel extends AbstractListPanel {
	/**
	 * Stays 0 until a client is set. Any value of zero or less yields an empty table without
	 * querying the controller.
	 */
	public int idClient;
	final MainFrame mainFrame;
	
	public TransactionListPanel(MainFrame frame) {
		super();
		mainFrame = frame;
	}

	@Override
	public final ListTableModel createTableModel() {
		final ListTableModel _model = new ListTableModel(getColumnNames(), AppUtils.stringClasses(getColumnNames().length), new TransactionCellProvider(this));
		// Also stored in tm, because the row mouse listener reads tm.data to find the pressed
		// transaction.
		tm = _model;
		return _model;
	}

	@Override
	public final JPanel createBottomPanel() {
		return null;
	}   

	@Override
	public final Vector getRows() {
		if (idClient > 0){
	        final Vector<Transaction> _transactionsV = new Vector<Transaction>(CashkioskController.getInstance().getReport(idClient, MainFrame.getTipRaportLista(mainFrame)));
	        return _transactionsV;
		}
		return new Vector<Transaction>();
	}

	private static String [] getColumnNames() {
        return new String[]{
        		MainFrame.localize(MessageKey.TRANZACTION_LIST_COLUMN_1), 
        		MainFrame.localize(MessageKey.TRANZACTION_LIST_COLUMN_2), 
        		MainFrame.localize(MessageKey.TRANZACTION_LIST_COLUMN_3),
        		MainFrame.localize(MessageKey.TRANZACTION_LIST_COLUMN_4)
        		};
	}
	
	@Override
	public final void doStuff() {
		init();
        table.addMouseListener(new TransactionRowMouseListener(this));
        UiUtils.setTableRowHeight(table, 30);
        // Uses a 30-pixel row height and gives every column width type 1.
        UiUtils.fitColumnWidths(table, new DefaultColumnWidths());
	}
}
