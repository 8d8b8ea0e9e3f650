/*
 * Shows the pending orders as a single-column table in large type, and doStuff starts a thread
 * running a MeseRefreshTask. Its fields are package-private, so the static accessors let listener
 * and task classes reach the table model, parent and manager. ProductieMain assigns logic,
 * idSectii and parent again right after construction, using the same singleton values.
 */
package ro.ixsanix.productie.gui;

import java.awt.Font;
import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.utils.gui.table.AbstractListPanel;

import unnamed.AppUtils;
import unnamed.KitchenProductionManager;
import unnamed.ListTableModel;
import unnamed.MeseRefreshTask;
import unnamed.ProductieMeseClickListener;
import unnamed.RowValueAdapter;
import unnamed.StatusColorRenderer;
import unnamed.UiStrings;
import unnamed.UiUtils;

public class ProductieMese extends AbstractListPanel {
    
    /**
     * Set by doStuff and interrupted by ProductieMain.showOrders, and it is null before doStuff
     * runs.
     */
    Thread thread;
    KitchenProductionManager logic = KitchenProductionManager.getInstance();
    Vector idSectii = logic.pendingItems;
    ProductieMain parent;

    public static ListTableModel getTableModel(ProductieMese mese) {
        return mese.tableModel;
    }

    public static ProductieMain getParentMain(ProductieMese mese) {
        return mese.parent;
    }

    public static KitchenProductionManager getLogic(ProductieMese mese) {
        return mese.logic;
    }

    @Override
    public final Vector getRows() {
        // Rows come from the manager filtered by idSectii, which here is the manager's
        // pendingItems vector.
        return logic.getPendingItems(idSectii);
    }

    @Override
    public final JPanel createBottomPanel() {
        return null;
    }

    @Override
    public final ListTableModel createTableModel() {
        tableModel = new ListTableModel(
                new String[]{ UiStrings.comanda }, 
                AppUtils.stringClasses(1), new RowValueAdapter());
        return tableModel;
    }

    @Override
    public void doStuff() {
        init();
        table.setFont(new Font(null, Font.PLAIN, 36));
        table.setTableHeader(null);
        table.setRowHeight(36);
        StatusColorRenderer renderer = new StatusColorRenderer(tableModel);
        UiUtils.setColumnRenderer(table, renderer);
        table.addMouseListener(new ProductieMeseClickListener(this));
        // Each call starts a new thread and replaces the stored reference, so only the latest one
        // is reachable for interruption.
        thread = new Thread(new MeseRefreshTask(this));
        thread.start();
    }

}
