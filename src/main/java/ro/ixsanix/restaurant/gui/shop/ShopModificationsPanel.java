/*
 * Assembles the shop's settings screen as one tabbed pane of ten sub-panels. doStuff creates each
 * panel, runs that panel's own doStuff and adds it as a tab, and gives some panels handler objects
 * built with a reference to this panel. It then copies this panel's userLogInterface to every tab,
 * paints every tab red and lets the tabbed pane fill the whole panel. Every field is assigned only
 * inside doStuff, so execute and the static getters depend on doStuff having run first; until then
 * the fields are null.
 */
package ro.ixsanix.restaurant.gui.shop;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTabbedPane;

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

import unnamed.ClientManager;
import unnamed.DisplayKeys;
import unnamed.PromotionManager;
import unnamed.ShopItemSelectHandler;
import unnamed.ShopProductSelectHandler;
import unnamed.ShopStockDeleteHandler;
import unnamed.TabColorPanel;
import unnamed.Action;
import unnamed.UiStrings;

public class ShopModificationsPanel extends TabColorPanel implements Action
{

  public ShopModificationsPanel()
  {
  }

  private JTabbedPane _tabbedPane = null;
  private SectiiPanel _sectiiPanel;
  private CategoriesPanel _subcategoriesPanel = null;
  private SectiiMagaziiPanel _ssPanel;
  private MagaziiPanel _magaziiPanel;
  private TipPlataPanel _tipPlataPanel;
  private TvaPanel _tvaPanel;
  private UnitsPanel _unitsPanel;
  private TablesNoPanel _tablesPanel;
  private LocationsPanel _locationPanel;

  @Override
public void doStuff()
  {
    _tabbedPane = new JTabbedPane();
    TabColorPanel panel;

    // The prices tab comes from a factory method rather than a constructor, and it is the only tab
    // here not kept in a field.
    panel = PricesReport.create();
    ((PricesReport)panel).doStuff();
    _tabbedPane.add("Preturi", panel);

    // The chained assignment stores the same object in the field and in the shared panel variable
    // used for the add call. This field is kept because execute resets it.
    panel = _subcategoriesPanel = new CategoriesPanel();
    ((CategoriesPanel)panel).doStuff();
    _tabbedPane.add("Categorii", panel);

    panel = _sectiiPanel = new SectiiPanel(true);
    ((SectiiPanel)panel).doStuff();
    _tabbedPane.add("Sectii", panel);

    panel = _magaziiPanel = new MagaziiPanel();
    ((MagaziiPanel)panel).doStuff();
    _tabbedPane.add("Magazii", panel);

    panel = _ssPanel = new SectiiMagaziiPanel();
    ((SectiiMagaziiPanel)panel).doStuff();
    _tabbedPane.add("Sectii - Magazii", panel);

    panel = _tipPlataPanel = new TipPlataPanel();
    // Both interfaces are assigned before this panel's doStuff runs, whereas its action handler is
    // attached only after doStuff.
    _tipPlataPanel.promoInterface = PromotionManager.getInstance();
    _tipPlataPanel.conturiInterface = ClientManager.getInstance();
    ((TipPlataPanel)panel).doStuff();
    // Each handler is constructed with a reference to this panel. Through that reference it can
    // reach the static getters below.
    _tipPlataPanel.action = new ShopItemSelectHandler(this);
    _tabbedPane.add("Tipuri de plata", panel);


    panel = _tvaPanel = new TvaPanel();
    ((TvaPanel)panel).doStuff();
    _tvaPanel.action = new ShopProductSelectHandler(this);
    _tabbedPane.add(UiStrings.tva, panel);

    panel = _unitsPanel = new UnitsPanel();
    ((UnitsPanel)panel).doStuff();
    _unitsPanel.action = new ShopStockDeleteHandler(this);
    _tabbedPane.add(UiStrings.unitati, panel);


    panel = _tablesPanel = new TablesNoPanel();
    ((TablesNoPanel)panel).doStuff();
    _tabbedPane.add("Comenzi", panel);

    panel = _locationPanel = new LocationsPanel();
    ((LocationsPanel)panel).doStuff();
    _tabbedPane.add(UiStrings.locatii, panel);


    // setam obiectul de jurnalizare

    int k = _tabbedPane.getTabCount();
    // The tab count is read once, after all ten tabs are added. The cast holds because every tab
    // was assigned through a TabColorPanel variable; a tab of another type would throw
    // ClassCastException here. The inherited userLogInterface must already be set on this panel
    // before doStuff, since its current value is what gets copied.
    for(int i = 0; i < k; i++)
    {
      ((TabColorPanel)_tabbedPane.getComponentAt(i)).

          userLogInterface = userLogInterface;
      _tabbedPane.setBackgroundAt(i, DisplayKeys.redColor);
    }

      // al doilea aranjarea elementelor
      this.setLayout(new GridBagLayout());
      // One cell with weights 1.0 and fill BOTH makes the tabbed pane take all of this panel's
      // space as it resizes.
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 1.0;
      gridBagConstraints.gridheight = 1;
      gridBagConstraints.gridwidth = 1;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.CENTER;
      gridBagConstraints.insets = new Insets(0, 0, 0, 0);
      this.add(_tabbedPane, gridBagConstraints);
  }

  @Override
  public final void execute()
  {
    // This relies on doStuff having assigned the categories panel, because the field is null until
    // then.
    _subcategoriesPanel.reset(); // resetam panelul de categorii
  }

  /**
   * A static accessor that takes the panel explicitly. It returns null when doStuff has not yet
   * run on p.
   */
  public static TipPlataPanel getTipPlataPanel(ShopModificationsPanel p)
  {
    return p._tipPlataPanel;
  }

  public static TvaPanel getTvaPanel(ShopModificationsPanel p)
  {
    return p._tvaPanel;
  }

  public static UnitsPanel getUnitsPanel(ShopModificationsPanel p)
  {
    return p._unitsPanel;
  }


}
