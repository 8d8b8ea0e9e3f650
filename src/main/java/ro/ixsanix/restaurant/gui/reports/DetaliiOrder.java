/*
 * Shows the products of the order whose id is passed to the constructor, as a product and quantity
 * table with no bottom panel; doStuff only calls the inherited init.
 */
package ro.ixsanix.restaurant.gui.reports;

import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.gui.table.AbstractListPanel;

import unnamed.ListTableModel;
import unnamed.Messages;
import unnamed.NoteSummaryTableModel;
import unnamed.NumberFormatter;
import unnamed.RowFilter;

/**
 * 
 * Produsele unui Order
 */
public class DetaliiOrder extends AbstractListPanel {
	private int idOrder;

	public DetaliiOrder(int idOrder) {
		this.idOrder = idOrder;
	}

	/**
	 * Stores the model in the inherited tableModel field as well as returning it.
	 */
	@Override
	public final ListTableModel createTableModel() {
		String[] columns = getColumns();
		Class[] classes = NumberFormatter.stringClasses(getColumns().length);
		tableModel = new ListTableModel(columns, classes,
				new NoteSummaryTableModel());
		return tableModel;
	}

	@Override
	public final JPanel createBottomPanel() {
		return null;
	}

	/**
	 * Rows are fetched from RestLogic on each call; nothing is cached in this class.
	 */
	@Override
	public final Vector getRows() {
		final RestLogic r = RestLogic.getInstance();
		return r.getOrderProducts(idOrder, true, -1, new RowFilter());
	}

	private static String[] getColumns() {
		return new String[] {Messages.produs,
				Messages.cantitate};
	}

	@Override
	public void doStuff() {
		init();
	}
}
