/*
 * Shows the products of one category in a single-selection table with print and export buttons,
 * and keeps it refreshed through a listener registered with RestLogic. The constructor does all
 * setup: it registers the listener, builds a four-column table model backed by a
 * RecipeRowsTableAccessor, lays out the table above a button row, and loads the category's
 * products. The owning tab panel must set addRecipePanel and parent before selectProduct runs,
 * because selectProduct hands the chosen product to that panel and switches the tab pane to it.
 * unregister undoes the registration and empties the table, and the static accessors expose
 * private state to the helper listener, accessor and action classes.
 */
package ro.ixsanix.restaurant.gui.admin.recipe;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;

import unnamed.CategoryItem;
import unnamed.ExportRecipesAction;
import unnamed.ExportRecipesListener;
import unnamed.ExportSelectedRecipeAction;
import unnamed.ListTableModel;
import unnamed.Notifiable;
import unnamed.PrintPriceTagsAction;
import unnamed.ProductManager;
import unnamed.RecipeExportAction;
import unnamed.RecipeRowsTableAccessor;
import unnamed.RecipesRefreshCallback;
import unnamed.RecipesTableMouseListener;
import unnamed.TabColorPanel;
import unnamed.UiStrings;

public class RecipesPanel extends TabColorPanel {

    private CategoryItem _sectie;

    /**
     * Left empty because the panel is fully built in its constructor.
     */
    @Override
    public void doStuff() {

    }

    ListTableModel _tableModel;
    private JTable _table;
    private JPanel _panel;
    private RestLogic logic;
    /**
     * Package-visible so the owning tab panel can link the add panel after construction; it stays
     * null until then.
     */
    AddRecipePanel addRecipePanel;
    /**
     * Set by the owning panel together with addRecipePanel; selectProduct switches this tab pane
     * to the add panel.
     */
    JTabbedPane parent;
    private Notifiable productsListener;

    public RecipesPanel(CategoryItem i_sectie) {
        _sectie = i_sectie;
        logic = RestLogic.counter();
        // Kept in a field so unregister can remove the same listener instance that was registered
        // here.
        productsListener = new RecipesRefreshCallback(this);
        logic.addListener(productsListener,
                                2);
        String[] printProdusHeaders = {UiStrings.categorie,
                                      UiStrings.produs, UiStrings.pret,
                                      UiStrings.uzIntern
        };
        // Column classes line up with the headers: three text columns and a Boolean column, which
        // JTable shows as a check box.
        _tableModel = new ListTableModel(printProdusHeaders,
                                     new Class[] {String.class, String.class, String.class,
                                      Boolean.class},
                                     new RecipeRowsTableAccessor(this));
        _table = new JTable(_tableModel);
        _table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _table.addMouseListener(new RecipesTableMouseListener(this));
        _panel = new JPanel();
        this._panel.setLayout(new GridBagLayout());
        GridBagConstraints gbc;
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets(2,2,2,2);
        this._panel.add(new JScrollPane(this._table), gbc);
        // The button row goes in the next grid row with weighty 0, so any extra height goes to the
        // scrolled table.
        gbc.gridy++;
        gbc.weighty = 0.0;
        this.addPrintJPanel(this._panel, gbc);
        this.setLayout(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets(5,5,5,5);
        this.add(this._panel, gbc);

        // Runs last, after the model and table exist, so the first load fills the visible table.
        _tableModel.setData(logic.loadSectionProducts(_sectie.id,  -1));
    }

    private void addPrintJPanel(JPanel container, GridBagConstraints c) {
        JPanel buttonPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc;
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(2,2,2,2);
        // the PLU button is offered only when a PLU printer is available
        if (logic.orderItemsStore != null) {
            JButton printPluButton = new JButton(UiStrings.printPLU);
            printPluButton.addActionListener(new PrintPriceTagsAction(this));
            buttonPanel.add(printPluButton, gbc);
        }
        // gridx advances whether or not the PLU button was added, so the Excel button always lands
        // in column 1 and column 0 stays empty when there is no PLU button.
        gbc.gridx++;
        JButton excelButton = new JButton(UiStrings.produseInExcel);
        excelButton.addActionListener(new ExportRecipesAction(this));
        buttonPanel.add(excelButton, gbc);
        gbc.gridx++;
        JButton printRecipesButton = new JButton(UiStrings.printRetete);
        printRecipesButton.addActionListener(new ExportSelectedRecipeAction(this));
        buttonPanel.add(printRecipesButton, gbc);
        gbc.gridx++;
        JButton printMenuButton = new JButton(UiStrings.printMeniu);
        printMenuButton.addActionListener(new RecipeExportAction(this));
        buttonPanel.add(printMenuButton, gbc);
        gbc.gridx++;
        JButton exportXmlButton = new JButton(UiStrings.exportXml);
        exportXmlButton.addActionListener(new ExportRecipesListener(this));
        buttonPanel.add(exportXmlButton, gbc);
        container.add(buttonPanel, c);
    }

    final public void unregister() {
        logic.removeListener(productsListener);
        // After the listener is gone the table is left showing no rows rather than stale data.
        _tableModel.setData(new Vector());
    }

    /**
     * Does nothing when the cache returns null for i; otherwise addRecipePanel and parent must be
     * linked, or the calls below throw NullPointerException.
     */
    final void selectProduct(int i) {
        Product p;
        if (null != (p = ProductManager.getInstance().
                     getCachedProductSafe(i))) {
            addRecipePanel.setProduct(p);
            parent.setSelectedComponent(addRecipePanel);
        }
    }

    /**
     * Written only through accessCurrentRaw and setCurrentRaw, each of which stores the given
     * value and returns it unchanged.
     */
    int currentRaw;

    /**
     * The access and get methods come in pairs that reach the same members, e.g. accessSectie and
     * getSection both return _sectie.
     */
    public static CategoryItem accessSectie(RecipesPanel panel) {
        return panel._sectie;
    }

    public static RestLogic accessLogic(RecipesPanel panel) {
        return panel.logic;
    }

    public static ListTableModel accessTableModel(RecipesPanel panel) {
        return panel._tableModel;
    }

    public static JTable accessTable(RecipesPanel panel) {
        return panel._table;
    }

    public static int accessCurrentRaw(RecipesPanel panel, int currentRaw) {
        panel.currentRaw = currentRaw;
        return currentRaw;
    }

    public static void accessSelectProduct(RecipesPanel panel, int i) {
        panel.selectProduct(i);
    }

    public static JTabbedPane accessParent(RecipesPanel panel) {
        return panel.parent;
    }

    public static CategoryItem getSection(RecipesPanel panel) {
        return panel._sectie;
    }

    public static RestLogic getLogic(RecipesPanel panel) {
        return panel.logic;
    }

    public static ListTableModel getTableModel(RecipesPanel panel) {
        return panel._tableModel;
    }

    public static JTable getTable(RecipesPanel panel) {
        return panel._table;
    }

    public static JTabbedPane getParent(RecipesPanel panel) {
        return panel.parent;
    }

    public static int setCurrentRaw(RecipesPanel panel, int currentRaw) {
        panel.currentRaw = currentRaw;
        return currentRaw;
    }

    public static void selectProductAt(RecipesPanel panel, int i) {
        panel.selectProduct(i);
    }

}
