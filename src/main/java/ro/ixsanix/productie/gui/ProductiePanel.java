/*
 * Shows the production items of one table (masa) along with the action buttons that act on them.
 * load points the panel at a set of sections and a table, fills the rows, marks the panel as
 * opened in the manager and clears any selection, and returnToOrders sends the parent back to the
 * orders list. Button and mouse listeners are built with this panel and work through the static
 * accessors, which read and write the selection flag, current item, last-action time and focus
 * state.
 */
package ro.ixsanix.productie.gui;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import ro.ixsanix.productie.ProductieType;
import ro.ixsanix.utils.gui.table.AbstractListPanel;

import unnamed.AppUtils;
import unnamed.BatchActionListener;
import unnamed.BatchStatusListener;
import unnamed.CancelStatusListener;
import unnamed.CellValueAdapter;
import unnamed.ItemHighlightListener;
import unnamed.ItemRowRenderer;
import unnamed.KitchenProductionManager;
import unnamed.ListTableModel;
import unnamed.ProductieItem;
import unnamed.PanelTimeoutThread;
import unnamed.PrintTicketListener;
import unnamed.RefreshPanelListener2;
import unnamed.ServeStatusByIdListener;
import unnamed.ServeStatusListener;
import unnamed.ToggleDetailsListener;
import unnamed.UiStrings;
import unnamed.UiUtils;

public class ProductiePanel extends AbstractListPanel {
    /**
     * Set to the manager singleton in the constructor and again by ProductieMain, so both
     * assignments hold the same instance.
     */
    KitchenProductionManager logic;
    private JLabel productName;
    Vector idSectii;
    private JButton mese;
    private JButton accept;
    private JButton refuz;
    private JButton start;
    private JButton terminata;
    private JButton servita;
    private JButton detalii;
    private JButton invertSelection;
    ProductieMain parent;
    private String masa;
    private String ospatar;
    /**
     * Time in milliseconds of the last user action. It is reset by load and beforeRefuse, can be
     * set through setLastAction and is read through getLastAction.
     */
    private long lastAction = System.currentTimeMillis();
    /**
     * True from load until returnToOrders or clearFocused.
     */
    private boolean isFocused = false;
    private ProductieItem currentItem;
    /**
     * Panel-wide selection value that refreshRows copies onto every item row.
     */
    private boolean selected = false;
    
    public ProductiePanel() {
        logic = KitchenProductionManager.getInstance();
        Thread cancelThread = new PanelTimeoutThread(this);
        cancelThread.setName("ProductieTimeoutThread");
        // the timeout thread only runs when a timeout is configured
        if (KitchenProductionManager.getInstance().retryCount > 0) {
            cancelThread.start();
        }
    }
    
    @Override
    public final Vector getRows() {
        // masa and idSectii must already be set, as load does before calling this, and the
        // StringBuffer is created fresh and not kept after the call.
        return logic.loadProductions(idSectii, masa, new StringBuffer(), ProductieType.RESTAURANT, null);
    }

    @Override
    public final JPanel createBottomPanel() {
        JPanel buttonsPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;

        JPanel tempPanel = new JPanel(new GridBagLayout());
        GridBagConstraints tempConstraints = new GridBagConstraints();
        tempConstraints.weightx = 1.0;
        tempConstraints.weighty = 1.0;
        tempConstraints.anchor = GridBagConstraints.CENTER;
        tempConstraints.fill = GridBagConstraints.BOTH;
        tempConstraints.insets = new Insets(2, 2, 2, 2);
        tempConstraints.gridx = 0;
        tempConstraints.gridy = 0;
        // The product name label spans five grid columns, wider than the four button columns below
        // it, so it takes the whole first row.
        tempConstraints.gridwidth = 5;
        productName = new JLabel();
        productName.setFont(new Font(null, Font.PLAIN, 24));
        productName.setForeground(Color.RED);
        tempPanel.add(productName, tempConstraints);
        tempConstraints.gridwidth = 1;
        // Buttons fill a two-row grid of four, with De/Select, mese, detalii and Accept on top and
        // Refuz, Incep, Terminata and Servita below, and each listener is given this panel.
        tempConstraints.gridy++;
        tempConstraints.gridx = 0;
        invertSelection = new JButton("De/Select");
        invertSelection.addActionListener(new ToggleDetailsListener(this));
        tempPanel.add(invertSelection, tempConstraints);
        tempConstraints.gridx++;
        mese = new JButton(UiStrings.mese);
        mese.addActionListener(new RefreshPanelListener2(this));
        tempPanel.add(mese, tempConstraints);
        tempConstraints.gridx++;
        detalii = new JButton(UiStrings.detalii);
        detalii.addActionListener(new PrintTicketListener(this));
        tempPanel.add(detalii, tempConstraints);
        tempConstraints.gridx++;
        accept = new JButton("Accept");
        accept.addActionListener(new ServeStatusListener(this));
        tempPanel.add(accept, tempConstraints);

        tempConstraints.gridy++;
        tempConstraints.gridx = 0;
        refuz = new JButton("Refuz");
        refuz.addActionListener(new ServeStatusByIdListener(this));
        tempPanel.add(refuz, tempConstraints);

        tempConstraints.gridx++;
        start = new JButton("Incep");
        start.addActionListener(new CancelStatusListener(this));
        tempPanel.add(start, tempConstraints);

        tempConstraints.gridx++;
        terminata = new JButton("Terminata");
        terminata.addActionListener(new BatchStatusListener(this));
        tempPanel.add(terminata, tempConstraints);

        tempConstraints.gridx++;
        servita = new JButton("Servita");
        servita.addActionListener(new BatchActionListener(this));
        tempPanel.add(servita, tempConstraints);
        
        
        tempPanel.setBorder(new TitledBorder(UiStrings.actiuni));

        buttonsPanel.add(tempPanel, gbc);

        return buttonsPanel;

    }
    /**
     * Sets the selected flag on every ProductieItem row to the panel-wide value. Rows that are not
     * OrderItems are left alone.
     */
    public final void refreshRows() {
        for (Object elem : tableModel.data) {
            if (elem instanceof ProductieItem) {
                ProductieItem item = (ProductieItem) elem;
                item.selected = selected;
            }
        }
        // Tells the table that every row may have changed, so the new selection state is
        // repainted.
        tableModel.fireTableDataChanged();
    }
    
    /**
     * Clears the panel-wide selection and applies it to every row, and load calls it last so a
     * newly opened table starts with nothing selected.
     */
    public final void applyColumnConfig() {
        selected = false;
        refreshRows();
    }

    @Override
    public final ListTableModel createTableModel() {
        tableModel = new ListTableModel(new String[]{
                UiStrings.comanda}, AppUtils.stringClasses(1), new CellValueAdapter());
        return tableModel;
    }

    @Override
    public void doStuff() {
        init();
        table.setFont(new Font(null, Font.PLAIN, 24));
        table.setTableHeader(null);
        table.setRowHeight(24);
        ItemRowRenderer renderer = new ItemRowRenderer(tableModel);
        UiUtils.setColumnRenderer(table, renderer);                
        table.addMouseListener(new ItemHighlightListener(this));        
    }
    
    public final void load(Vector sectiiId, String masa, ProductieMain master, String ospatar) {
        parent = master;
        idSectii = sectiiId;
        this.masa = masa;
        this.ospatar = ospatar;
        // tableModel must already exist, set by createTableModel. The fields above are assigned
        // first because getRows reads idSectii and masa.
        tableModel.setData(getRows());
        // Tells the manager that this sections-and-table pair has been opened, after its rows are
        // loaded.
        logic.markPanelOpened(idSectii, masa);
        // Opening counts as an action, so lastAction restarts from now and the panel becomes
        // focused.
        lastAction = System.currentTimeMillis();
        isFocused = true;
        applyColumnConfig();
    }   

    @Override
    public Container getParent() {
        // Returns the ProductieMain owner rather than the container Swing recorded when the panel
        // was added, so code walking up the hierarchy from this panel lands on that owner. It is
        // null until parent is assigned.
        return parent;
    }

    public static JLabel getProductName(ProductiePanel report) {
        return report.productName;
    }

    public static void setCurrentItem(ProductiePanel panel, ProductieItem item) {
        panel.currentItem = item;
    }

    public static ProductieItem getCurrentItem(ProductiePanel panel) {
        return panel.currentItem;
    }

    public static KitchenProductionManager getLogic(ProductiePanel panel) {
        return panel.logic;
    }

    public static String getMasa(ProductiePanel panel) {
        return panel.masa;
    }

    public static String getOspatar(ProductiePanel panel) {
        return panel.ospatar;
    }

    public static void setLastAction(ProductiePanel panel, long time) {
        panel.lastAction = time;
    }

    public static long getLastAction(ProductiePanel panel) {
        return panel.lastAction;
    }

    public static boolean isFocused(ProductiePanel panel) {
        return panel.isFocused;
    }

    public static void clearFocused(ProductiePanel panel) {
        panel.isFocused = false;
    }

    public static ProductieMain getParentMain(ProductiePanel panel) {
        return panel.parent;
    }

    public static void returnToOrders(ProductiePanel panel) {
        // Switching the parent back to the orders list interrupts that list's thread (see
        // ProductieMain.showOrders) before the focus flag is cleared.
        panel.parent.showOrders();
        panel.isFocused = false;
    }

    /**
     * Builds a new vector of the rows that are ProductieItems with selected set, in table order,
     * and it is empty when no row is selected.
     */
    public static Vector getSelectedItems(ProductiePanel panel) {
        Vector items = new Vector();
        for (Object elem : panel.tableModel.data) {
            if (elem instanceof ProductieItem && ((ProductieItem) elem).selected) {
                items.add(elem);
            }
        }
        return items;
    }

    public static void clearProductName(ProductiePanel panel) {
        // Clears the label and then refreshes the list through the inherited refresh.
        panel.productName.setText("");
        panel.refresh();
    }

    public static boolean isSelected(ProductiePanel panel) { return panel.selected; }
    /**
     * Setting the flag also pushes it to every item row and fires a table change.
     */
    public static void setSelected(ProductiePanel panel, boolean selected) { panel.selected = selected; panel.refreshRows(); }
    /**
     * Only records the current time as the last action, and nothing else changes.
     */
    public static void beforeRefuse(ProductiePanel panel) { panel.lastAction = System.currentTimeMillis(); }
}
