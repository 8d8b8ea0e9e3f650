/*
 * Shows the stock of the single magazie whose id is given at construction, with no bottom form.
 * Rows come from StockLogic for that id. doStuff builds the table, installs a row renderer and
 * starts a refresh thread, both handed this panel.
 */
package ro.ixsanix.stocks.gui;

import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.gui.table.AbstractListPanel;

import unnamed.AppUtils;
import unnamed.InventoryTableModel;
import unnamed.QuickSmallStocksRowRenderer;
import unnamed.QuickSmallStocksRefreshThread;
import unnamed.UiUtils;
import unnamed.ListTableModel;

public class QuickSmallStocksInMagaziePanel extends AbstractListPanel {
    private int idMagazie;

    public QuickSmallStocksInMagaziePanel(int idMagazie) {
	super();
	this.idMagazie = idMagazie;
    }

    private static String[] getColumnNames() {
	return new String[] {"Produs", "In magazie", "Min", "Max"};
    }

    @Override
    public final ListTableModel createTableModel() {
	// All four columns are declared String; the class count follows the length of the name array.
	return new ListTableModel(getColumnNames(), AppUtils.stringClasses(getColumnNames().length),
		    new InventoryTableModel());
    }

    @Override
    public final JPanel createBottomPanel() {
	// Returns null because this view has no entry form.
	return null;
    }

    @Override
    public final Vector getRows() {
	return StockLogic.getInstance().getStocksInMagazie(idMagazie);
    }

    @Override
    public void doStuff() {
	init();

	QuickSmallStocksRowRenderer r = new QuickSmallStocksRowRenderer(this);
	UiUtils.setColumnRenderer(table, r);

	// Each call to doStuff starts a new thread bound to this panel.
	new QuickSmallStocksRefreshThread(this).start();
    }

    public static ListTableModel getTableModel(QuickSmallStocksInMagaziePanel panel) {
	return panel.tableModel;
    }
}
