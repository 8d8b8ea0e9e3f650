/*
 * Builds the Lite editing screen as a tab pane of nine tabs, initialising each sub-panel with
 * doStuff before adding it. The products and prices report and the add-product form are linked
 * both ways. The form notifies the report through modifiedInterface, a selection handler hands the
 * form to the report, and a task hands the report to the form. The payment, VAT and unit panels
 * get handlers built around this panel, and the payment panel's mode comes from AppSettings3.
 * Finally, every tab receives this panel's userLogInterface and a red background, and the tab pane
 * fills the panel.
 */
package ro.ixsanix.restaurant.gui.shop;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTabbedPane;

import ro.ixsanix.nomenclatura.gui.CategoriesPanel;
import ro.ixsanix.nomenclatura.gui.SectiiPanel;
import ro.ixsanix.restaurant.gui.LocationsPanel;
import ro.ixsanix.restaurant.gui.TablesNoPanel;
import ro.ixsanix.restaurant.gui.admin.prices.PricesReport;
import ro.ixsanix.stocks.gui.StockInput;
import ro.ixsanix.utils.plati.TipPlataPanel;
import ro.ixsanix.utils.tva.TvaPanel;
import ro.ixsanix.utils.units.gui.UnitsPanel;

import unnamed.Action;
import unnamed.AppSettings3;
import unnamed.ClientManager;
import unnamed.DisplayKeys;
import unnamed.PromotionManager;
import unnamed.ShopLiteItemSelectHandler;
import unnamed.ShopLiteProductSelectHandler;
import unnamed.ShopLiteSelectionHandler;
import unnamed.ShopLiteShowPricesTask;
import unnamed.ShopLiteStockDeleteHandler;
import unnamed.TabColorPanel;
import unnamed.UiStrings;

public class ShopLiteModificationsPanel extends TabColorPanel implements Action {
    private JTabbedPane _tabbedPane = null;

    private SectiiPanel sectiiPanel;
    private CategoriesPanel subcategoriesPanel = null;

    private TipPlataPanel tipPlataPanel;
    private TvaPanel tvaPanel;
    private UnitsPanel unitsPanel;
    private TablesNoPanel tablesPanel;
    private LocationsPanel locationsPanel;

    @Override
    public void doStuff() {
        _tabbedPane = new JTabbedPane();

        PricesReport pricesReport = PricesReport.create();
        pricesReport.doStuff();
        _tabbedPane.add("Produse si preturi", pricesReport);

        StockInput stockInput = new StockInput(false);
        stockInput.modifiedInterface = pricesReport;

        _tabbedPane.add("Adauga produs", stockInput);

        // Both objects must exist before this two-way wiring, so the handlers are attached only
        // after the form is built. pricesReport.doStuff has already run, so it saw its earlier
        // action value.
        pricesReport.action = new ShopLiteSelectionHandler(this, stockInput);

        stockInput.action = new ShopLiteShowPricesTask(this, pricesReport);

        subcategoriesPanel = new CategoriesPanel();
        subcategoriesPanel.doStuff();
        _tabbedPane.add("Categorii", subcategoriesPanel);

        sectiiPanel = new SectiiPanel(false);
        sectiiPanel.doStuff();
        _tabbedPane.add("Sectii", sectiiPanel);

        // The setting is read once, at build time. Changing it later does not reconfigure the
        // payment types tab.
        final boolean extendedPaymentTypes = AppSettings3.getInstance().extendedPaymentTypes;

        tipPlataPanel = new TipPlataPanel(extendedPaymentTypes);
        tipPlataPanel.promoInterface = PromotionManager.getInstance();
        tipPlataPanel.conturiInterface = ClientManager.getInstance();
        tipPlataPanel.doStuff();
        // As with the VAT and unit panels, action is assigned only after doStuff.
        tipPlataPanel.action = new ShopLiteItemSelectHandler(this);
        _tabbedPane.add("Tipuri de plata", tipPlataPanel);

        tvaPanel = new TvaPanel();
        tvaPanel.doStuff();
        tvaPanel.action = new ShopLiteProductSelectHandler(this);
        _tabbedPane.add(UiStrings.tva, tvaPanel);

        unitsPanel = new UnitsPanel();
        unitsPanel.doStuff();
        unitsPanel.action = new ShopLiteStockDeleteHandler(this);
        _tabbedPane.add(UiStrings.unitati, unitsPanel);

        tablesPanel = new TablesNoPanel();
        tablesPanel.doStuff();
        _tabbedPane.add("Comenzi", tablesPanel);

        locationsPanel = new LocationsPanel();
        locationsPanel.doStuff();
        _tabbedPane.add(UiStrings.locatii, locationsPanel);

        // The count is taken once, after all nine tabs have been added.
        final int tabC = _tabbedPane.getTabCount();
        Component component;

        for (int i = 0; i < tabC; i++) {
            // Every tab must be a TabColorPanel, or this cast throws ClassCastException. Each tab
            // receives the current userLogInterface reference, so it must be set before doStuff.
            component = _tabbedPane.getComponentAt(i);

            ((TabColorPanel) component).userLogInterface = userLogInterface;
            _tabbedPane.setBackgroundAt(i, DisplayKeys.redColor);
        }

        // A single cell with full weights and fill BOTH lets the tab pane fill the whole panel.
        setLayout(new GridBagLayout());
        GridBagConstraints g = new GridBagConstraints();
        g.gridx = 0;
        g.gridy = 0;
        g.weightx = 1.0;
        g.weighty = 1.0;
        g.gridheight = 1;
        g.gridwidth = 1;
        g.fill = GridBagConstraints.BOTH;
        g.anchor = GridBagConstraints.CENTER;
        g.insets = new Insets(0, 0, 0, 0);
        add(_tabbedPane, g);
    }

    /**
     * Only the categories tab is refreshed. Before doStuff, subcategoriesPanel is null and this
     * throws NullPointerException.
     */
    @Override
    public final void execute() {
        subcategoriesPanel.execute();
    }
    /**
     * These accessors return null until doStuff has run. Tab indexes follow the add order, so
     * "Tipuri de plata" is at index 4.
     */
    public static JTabbedPane getTabbedPane(ShopLiteModificationsPanel p) { return p._tabbedPane; }
    public static TipPlataPanel getTipPlataPanel(ShopLiteModificationsPanel p) { return p.tipPlataPanel; }
    public static TvaPanel getTvaPanel(ShopLiteModificationsPanel p) { return p.tvaPanel; }
    public static UnitsPanel getUnitsPanel(ShopLiteModificationsPanel p) { return p.unitsPanel; }
}
