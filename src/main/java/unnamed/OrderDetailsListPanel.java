/*
 * List panel for the lines of a single order. Its table model takes cells from
 * OrderDetailsCellProvider, and rows come from the controller for idOrderForDetails. After init,
 * doStuff sets 30-pixel rows and the column widths.
 */
package unnamed;

import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.utils.gui.table.AbstractListPanel;
import ro.prinezo.cashkiosk.gui.MainFrame;

public class OrderDetailsListPanel extends AbstractListPanel {
	/**
	 * Stays -1 until an order is chosen. Any value of zero or less yields an empty table without
	 * querying the controller.
	 */
	public int idOrderForDetails = -1;
	final MainFrame mainFrame;
	
	public OrderDetailsListPanel(MainFrame frame) {
		super();
		mainFrame = frame;
	}

	@Override
	public final ListTableModel createTableModel() {
		final ListTableModel _model = new ListTableModel(getColumnNames(), AppUtils.stringClasses(getColumnNames().length), new OrderDetailsCellProvider());
		// Kept in tm as well as returned, so code that reads tm.data sees this model.
		tm = _model;
		return _model;
	}

	@Override
	public final JPanel createBottomPanel() {
		return null;
	}   

	@Override
	public final Vector getRows() {
		if (idOrderForDetails > 0){
	        final Vector<CashTotals> _linesV = new Vector<CashTotals>(CashkioskController.getInstance().getOrderLines(Integer.valueOf(idOrderForDetails))); 
	        return _linesV;
		}
		return new Vector<CashTotals>();
	}

	/**
	 * Headers are localized on each call. Their count of five matches columns 0 to 4 in the cell
	 * provider.
	 */
	private static String [] getColumnNames() {
        return new String[]{
        		MainFrame.localize(MessageKey.ORDER_DETAILS_COLUMN_1), 
        		MainFrame.localize(MessageKey.ORDER_DETAILS_COLUMN_2), 
        		MainFrame.localize(MessageKey.ORDER_DETAILS_COLUMN_3),
        		MainFrame.localize(MessageKey.ORDER_DETAILS_COLUMN_4),
        		MainFrame.localize(MessageKey.ORDER_DETAILS_COLUMN_5),
        		};
	}
	
	@Override
	public final void doStuff() {
		init();
        UiUtils.setTableRowHeight(table, 30);
        // Widths follow OrderDetailsColumnWidths: type 4 for the first column and type 1 for the
        // rest.
        UiUtils.fitColumnWidths(table, new OrderDetailsColumnWidths());
	}
}
