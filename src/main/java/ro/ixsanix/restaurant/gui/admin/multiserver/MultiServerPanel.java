/*
 * Shows the servers listed in the multiServers setting in a table and fetches each server's
 * figures on background threads. getRows turns the setting string into MultiServerBean rows.
 * doStuff first initializes the table, then adds a mouse listener, then starts one fetch thread
 * per row. Each thread gets a MultiServerBeanCallback bound to this panel and its row index.
 * updateRow replaces a single row and fires an update for it. The Refresh button is wired to
 * MultiServerRefreshAction, and static helpers expose the table, the model and the loading
 * routines to outside classes.
 */
package ro.ixsanix.restaurant.gui.admin.multiserver;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;

import ro.ixsanix.utils.gui.table.AbstractListPanel;

import unnamed.Action;
import unnamed.AppSettings3;
import unnamed.AppUtils;
import unnamed.ListTableModel;
import unnamed.MultiServerBeanCallback;
import unnamed.MultiServerFetchThread;
import unnamed.MultiServerFetcher;
import unnamed.MultiServerMouseListener;
import unnamed.MultiServerRefreshAction;
import unnamed.MultiServerTableModel;
import unnamed.StringUtils;
import unnamed.UiStrings;

public class MultiServerPanel extends AbstractListPanel implements Action {
    private static String[] getColumnNames() {
        return new String[]{
                UiStrings.denumire + ": IP:port",
                "Val tura curenta", "Val totala", "Ultima inchidere", "Note deschise: numar/valoare", "Nr linii actiuni"};
    }

    /**
     * Builds one MultiServerBean per entry of the multiServers setting. The setting is split on
     * ';' and each entry on '='. Only entries with exactly three parts are kept: the first part
     * becomes the name, the second the IP, the third the port. Any other entry is skipped without
     * notice.
     */
    @Override
    public final Vector getRows() {
        MultiServerFetcher.getInstance();
        final Vector ret = new Vector();
        Vector vec;
        // entries are separated by ';', each one is name=ip=port
        for (String key : StringUtils.splitSorted(AppSettings3.getInstance().multiServers, ';')) {
            if ((vec = StringUtils.splitSorted(key, '=')).size() == 3) {
                String ip = (String)vec.get(0);
                String value = (String)vec.get(1);
                // A non-numeric third part makes Integer.parseInt throw NumberFormatException, so
                // no row list is returned at all.
                Integer port = Integer.parseInt((String)vec.get(2));
                MultiServerBean msServer;
                (msServer = new MultiServerBean()).setName(ip); msServer.setIp(value); msServer.setPort(port);
                ret.add(msServer);
            }
        }
        return ret;
    }

    @Override
    public final JPanel createBottomPanel() {
        JPanel bottomPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gridConstraints;
        (gridConstraints = new GridBagConstraints()).anchor = GridBagConstraints.CENTER;
        gridConstraints.fill = GridBagConstraints.NONE;
        gridConstraints.weightx = 1; gridConstraints.gridheight = 1; gridConstraints.gridwidth = 1;
        gridConstraints.insets = new java.awt.Insets(2, 0, 2, 0); gridConstraints.gridx = 0;
        gridConstraints.gridy = 0;
        final JButton refreshButton;
        (refreshButton = new JButton("Refresh")).addActionListener(new MultiServerRefreshAction(this));
        bottomPanel.add(refreshButton, gridConstraints);
        bottomPanel.setBorder(new TitledBorder(UiStrings.actiuni));
        return bottomPanel;
    }

    @Override
    public final ListTableModel createTableModel() {
        // The six header names are paired with six column classes from AppUtils.stringClasses(6),
        // so both counts must change together.
        return new ListTableModel(getColumnNames(), AppUtils.stringClasses(6), new MultiServerTableModel());
    }

    /**
     * Each call starts its own thread. The callback receives this panel and the row index so the
     * fetched result can be tied back to that row.
     */
    private void loadServer(int rowIndex, MultiServerBean msServer) {
        MultiServerBeanCallback callback = new MultiServerBeanCallback(this, rowIndex);
        new MultiServerFetchThread(MultiServerFetcher.getInstance(), msServer, callback).start();
    }

    private void applyColumnConfig() {
        Vector rows = tm.data;
        // Starts one fetch per row, in row order. With five configured servers, five threads run
        // at the same time.
        for (int index = 0; index < rows.size(); ++index) {
            loadServer(index, (MultiServerBean)rows.get(index));
        }
    }

    @Override
    public void doStuff() {
        init();
        table.addMouseListener(new MultiServerMouseListener(this));
        applyColumnConfig();
    }

    @Override
    public final void execute() {
    }

    /**
     * Replaces the bean at rowIndex and notifies listeners about that one row only, so only that
     * row is redrawn.
     */
    public static void updateRow(MultiServerPanel panel, int rowIndex, MultiServerBean msServer) {
        panel.tm.setRow(rowIndex, msServer);
        panel.tm.fireTableRowsUpdated(rowIndex, rowIndex);
    }

    /**
     * Static accessors let other classes reach the panel's table, model and loading routines.
     */
    public static JTable getTable(MultiServerPanel panel) {
        return panel.table;
    }

    public static ListTableModel getTableModel(MultiServerPanel panel) {
        return panel.tm;
    }

    public static void startLoad(MultiServerPanel panel, int rowIndex, MultiServerBean msServer) {
        panel.loadServer(rowIndex, msServer);
    }

    public static void reloadAll(MultiServerPanel panel) {
        panel.applyColumnConfig();
    }

}
