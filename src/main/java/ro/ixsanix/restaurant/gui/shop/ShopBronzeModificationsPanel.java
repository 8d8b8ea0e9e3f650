/*
 * Builds the Bronze editing screen as one tab pane of twelve tabs in a fixed order. Each sub-panel
 * is created, initialised with its doStuff call and then added. Several sub-panels get handler
 * objects built around this panel, and the static getters give outside code the tab pane and
 * selected sub-panels. Once all tabs exist, each one receives this panel's userLogInterface and a
 * red tab background, and the tab pane is laid out to fill the panel. doStuff must run before
 * execute or any getter, because every field starts null.
 */
package ro.ixsanix.restaurant.gui.shop;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTabbedPane;

import ro.ixsanix.clienti.gui.PersJuridicaAddEditPanel;
import ro.ixsanix.clienti.gui.PersJuridicaReport;
import ro.ixsanix.nomenclatura.gui.CategoriesPanel;
import ro.ixsanix.nomenclatura.gui.SectiiPanel;
import ro.ixsanix.restaurant.gui.LocationsPanel;
import ro.ixsanix.restaurant.gui.SectiiMagaziiPanel;
import ro.ixsanix.restaurant.gui.TablesNoPanel;
import ro.ixsanix.restaurant.gui.admin.prices.PricesReport;
import ro.ixsanix.stocks.gui.MagaziiPanel;
import ro.ixsanix.utils.plati.TipPlataPanel;
import ro.ixsanix.utils.tva.TvaPanel;
import ro.ixsanix.utils.units.gui.UnitsPanel;

import unnamed.Action;
import unnamed.ClientManager;
import unnamed.DisplayKeys;
import unnamed.PromotionManager;
import unnamed.ShopBronzeItemSelectHandler;
import unnamed.ShopBronzeProductSelectHandler;
import unnamed.ShopBronzeSelectionHandler;
import unnamed.ShopBronzeShowReportTask;
import unnamed.ShopBronzeStockDeleteHandler;
import unnamed.TabColorPanel;
import unnamed.UiStrings;

public class ShopBronzeModificationsPanel extends TabColorPanel implements Action{
    private JTabbedPane _tabbedPane = null;

    private SectiiPanel sectiiPanel;
    private CategoriesPanel subcategoriesPanel = null;

    private SectiiMagaziiPanel sectiiMagazii;

    private MagaziiPanel magaziiPanel;

    private TipPlataPanel tipPlataPanel;
    private TvaPanel tvaPanel;
    private UnitsPanel unitsPanel;
    private TablesNoPanel tablesPanel;
    private LocationsPanel locationsPanel;
    private PersJuridicaAddEditPanel juridicAddEdit;

    @Override
    public void doStuff() {
        _tabbedPane = new JTabbedPane();

        PricesReport pricesReport = PricesReport.create();
        pricesReport.doStuff();
        _tabbedPane.add("Preturi", pricesReport);

        // The add/edit form works against the shared ClientManager instance, the same one the
        // payment types tab uses below.
        juridicAddEdit = new PersJuridicaAddEditPanel();
        juridicAddEdit.setLogic(ClientManager.getInstance());

        PersJuridicaReport persJuridicReporter = new PersJuridicaReport();
        // The reporter gets its action before its doStuff runs. The payment, VAT and unit panels
        // below get theirs only after doStuff, so during their doStuff they still see their
        // earlier action value.
        persJuridicReporter.action = new ShopBronzeSelectionHandler(this);
        persJuridicReporter.doStuff();

        // The task is built from the reporter, so it can be attached only once the reporter
        // exists. The add/edit form's action then holds a reference to the supplier list tab.
        juridicAddEdit.setAction(new ShopBronzeShowReportTask(this, persJuridicReporter));

        _tabbedPane.add("Furnizori", persJuridicReporter);
        _tabbedPane.add("Adaugare furnizori", juridicAddEdit);

        subcategoriesPanel = new CategoriesPanel();
        subcategoriesPanel.doStuff();
        _tabbedPane.add("Categorii", subcategoriesPanel);

        sectiiPanel = new SectiiPanel(false);
        sectiiPanel.doStuff();
        _tabbedPane.add("Sectii", sectiiPanel);

        magaziiPanel = new MagaziiPanel((byte)0);
        magaziiPanel.doStuff();
        _tabbedPane.add("Magazii", magaziiPanel);

        sectiiMagazii = new SectiiMagaziiPanel();
        sectiiMagazii.doStuff();
        _tabbedPane.add("Sectii - Magazii", sectiiMagazii);

        // Unlike the Lite panel, the constructor flag here is fixed to false rather than read from
        // AppSettings3.
        tipPlataPanel = new TipPlataPanel(false);
        tipPlataPanel.promoInterface = PromotionManager.getInstance();
        tipPlataPanel.conturiInterface = ClientManager.getInstance();
        tipPlataPanel.doStuff();
        tipPlataPanel.action = new ShopBronzeItemSelectHandler(this);
        _tabbedPane.add("Tipuri de plata", tipPlataPanel);

        tvaPanel = new TvaPanel();
        tvaPanel.doStuff();
        tvaPanel.action = new ShopBronzeProductSelectHandler(this);
        _tabbedPane.add(UiStrings.tva, tvaPanel);

        unitsPanel = new UnitsPanel();
        unitsPanel.doStuff();
        unitsPanel.action = new ShopBronzeStockDeleteHandler(this);
        _tabbedPane.add(UiStrings.unitati, unitsPanel);

        tablesPanel = new TablesNoPanel();
        tablesPanel.doStuff();
        _tabbedPane.add("Comenzi", tablesPanel);

        locationsPanel = new LocationsPanel();
        locationsPanel.doStuff();
        _tabbedPane.add(UiStrings.locatii, locationsPanel);

        // The count is read once, after all twelve tabs have been added.
        final int tabC = _tabbedPane.getTabCount();
        Component component;

        for (int i = 0; i < tabC; i++) {
            // Every tab component must be a TabColorPanel, or this cast throws ClassCastException.
            // Each tab gets the reference this panel holds at this moment, so userLogInterface
            // must be set before doStuff, and later changes are not passed on.
            component = _tabbedPane.getComponentAt(i);

            ((TabColorPanel) component).userLogInterface = userLogInterface;
            _tabbedPane.setBackgroundAt(i, DisplayKeys.redColor);
        }

        // A single cell with both weights at 1.0 and fill BOTH makes the tab pane take all of the
        // panel's space.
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
     * Refreshes only the categories tab. subcategoriesPanel is null until doStuff runs, so calling
     * execute first throws NullPointerException.
     */
    @Override
    public final void execute() {
        subcategoriesPanel.execute();
    }
    /**
     * These accessors return the fields filled by doStuff, or null if it has not run. Tab indexes
     * follow the add order above, so "Categorii" is at index 3.
     */
    public static JTabbedPane getTabbedPane(ShopBronzeModificationsPanel p) { return p._tabbedPane; }
    public static TipPlataPanel getTipPlataPanel(ShopBronzeModificationsPanel p) { return p.tipPlataPanel; }
    public static TvaPanel getTvaPanel(ShopBronzeModificationsPanel p) { return p.tvaPanel; }
    public static UnitsPanel getUnitsPanel(ShopBronzeModificationsPanel p) { return p.unitsPanel; }
    public static PersJuridicaAddEditPanel getJuridicAddEditPanel(ShopBronzeModificationsPanel p) { return p.juridicAddEdit; }
}
