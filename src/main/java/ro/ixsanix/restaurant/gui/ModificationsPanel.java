/*
 * Assembles a tabbed editor with up to twelve tabs: prices, categories, sections, MagaziiPanel,
 * SectiiMagaziiPanel, preparation modes, an optional serving-order tab, payment types, VAT, units,
 * currencies and tags. doStuff builds each tab by calling its doStuff and wiring listeners where
 * needed. It then gives every added tab this panel's userLogInterface and a red background before
 * laying the pane out. execute only resets the categories tab. The static getters return the
 * payment-type, VAT, units and tags tabs of a given instance, or null before its doStuff runs.
 */
package ro.ixsanix.restaurant.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTabbedPane;

import ro.ixsanix.nomenclatura.gui.CategoriesPanel;
import ro.ixsanix.nomenclatura.gui.SectiiPanel;
import ro.ixsanix.restaurant.gui.admin.prices.PricesReport;
import ro.ixsanix.stocks.gui.MagaziiPanel;
import ro.ixsanix.utils.plati.TipPlataPanel;
import ro.ixsanix.utils.tags.gui.TagsPanel;
import ro.ixsanix.utils.tva.TvaPanel;
import ro.ixsanix.utils.units.gui.UnitsPanel;
import ro.ixsanix.utils.valute.ValutePanel;

import unnamed.Action;
import unnamed.AppSettings3;
import unnamed.ClientManager;
import unnamed.DeleteTagListener;
import unnamed.DeleteUnitListener;
import unnamed.DisplayKeys;
import unnamed.ModificationEditListener;
import unnamed.ModificationsListener;
import unnamed.ModPrepararePanelListener;
import unnamed.OrdineServireListener;
import unnamed.PromotionManager;
import unnamed.TabColorPanel;
import unnamed.UiStrings;

public class ModificationsPanel extends TabColorPanel implements Action {
    private JTabbedPane _tabbedPane = null;

    private SectiiPanel sectiiPanel;

    private CategoriesPanel subcategoriesPanel = null;

    private SectiiMagaziiPanel sectiiMagazii;

    private MagaziiPanel magaziiPanel;

    private TipPlataPanel tipPlataPanel;

    private TvaPanel tvaPanel;

    private UnitsPanel unitsPanel;

    private ValutePanel valutePanel;

    private TagsPanel tagsPanel;

    @Override
    public void doStuff() {
        _tabbedPane = new JTabbedPane();

        // Held only in a local variable and given its doStuff here, so execute has no reference to
        // it.
        PricesReport pricesPanel = PricesReport.create();
        pricesPanel.doStuff();
        _tabbedPane.add("Preturi", pricesPanel);

        subcategoriesPanel = new CategoriesPanel();
        subcategoriesPanel.doStuff();
        _tabbedPane.add("Categorii",
                subcategoriesPanel);

        // SectiiPanel is built with true here, whereas the EasySell and FoodLite screens pass
        // false.
        sectiiPanel = new SectiiPanel(true);
        sectiiPanel.doStuff();
        _tabbedPane.add("Sectii",
                sectiiPanel);
        magaziiPanel = new MagaziiPanel();
        magaziiPanel.doStuff();
        _tabbedPane.add("Magazii", magaziiPanel);

        sectiiMagazii = new SectiiMagaziiPanel();
        sectiiMagazii.doStuff();
        _tabbedPane.add("Sectii - Magazii", sectiiMagazii);
        ModPrepararePanel modPrepararePanel = new ModPrepararePanel();
        // The listener takes the panel itself and is attached before doStuff; the serving-order
        // panel follows the same order.
        modPrepararePanel.action = new ModPrepararePanelListener(modPrepararePanel);
        modPrepararePanel.doStuff();
        _tabbedPane.add("Mod preparare", modPrepararePanel);
        OrdineServirePanel ordineServirePanel = new OrdineServirePanel();
        ordineServirePanel.action = new OrdineServireListener(ordineServirePanel);
        ordineServirePanel.doStuff();
        // The serving-order panel is always built but added only when the setting is on. When the
        // setting is off, the panel never enters the pane, so the loop below neither sets its
        // userLogInterface nor colors it.
        if (AppSettings3.getInstance().ordineServireEnabled) {
            _tabbedPane.add("Ordine servire", ordineServirePanel);
        }

        tipPlataPanel = new TipPlataPanel();
        tipPlataPanel.promoInterface = PromotionManager.getInstance();
        tipPlataPanel.conturiInterface = ClientManager.getInstance();
        tipPlataPanel.doStuff();
        // The payment-type, VAT, units and tags tabs all get listeners built around this outer
        // panel, each attached after that tab's doStuff. The currency tab gets none.
        tipPlataPanel.action = new ModificationsListener(this);
        _tabbedPane.add("Tipuri de plata", tipPlataPanel);

        tvaPanel = new TvaPanel();
        tvaPanel.doStuff();
        tvaPanel.action = new ModificationEditListener(this);
        _tabbedPane.add(UiStrings.tva,
                tvaPanel);

        unitsPanel = new UnitsPanel();
        unitsPanel.doStuff();
        unitsPanel.action = new DeleteUnitListener(this);

        _tabbedPane.add(UiStrings.unitati,
                unitsPanel);

        valutePanel = new ValutePanel();
        valutePanel.doStuff();
        _tabbedPane.add("Valute", valutePanel);

        tagsPanel = new TagsPanel();
        tagsPanel.doStuff();
        tagsPanel.action = new DeleteTagListener(this);
        _tabbedPane.add("Taguri", tagsPanel);

        // Counted after the last add, so the loop covers eleven or twelve tabs depending on the
        // serving-order setting. Each tab must be a TabColorPanel.
        int tabCount = _tabbedPane.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            ((TabColorPanel) _tabbedPane.getComponentAt(i)).userLogInterface = userLogInterface;
            _tabbedPane.setBackgroundAt(i,
                    DisplayKeys.redColor);
        }

        setLayout(new GridBagLayout());
        GridBagConstraints gc = null;
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        // Full weights with fill BOTH let the tabbed pane fill this panel and resize with it.
        gc.weightx = 1;
        gc.weighty = 1;
        gc.gridheight = 1;
        gc.gridwidth = 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.CENTER;
        gc.insets = new Insets(0, 0, 0, 0);
        add(_tabbedPane, gc);
    }

    @Override
    public final void execute() {
        subcategoriesPanel.reset();
    }

    public static TipPlataPanel getTipPlataPanel(
            ModificationsPanel modificationsPanel) {
        return modificationsPanel.tipPlataPanel;
    }

    public static TvaPanel getTvaPanel(
            ModificationsPanel modificationsPanel) {
        return modificationsPanel.tvaPanel;
    }

    /**
     * Like the other getters, this reads the private field of the given instance and returns null
     * until that instance's doStuff has run.
     */
    public static UnitsPanel getUnitsPanel(
            ModificationsPanel modificationsPanel) {
        return modificationsPanel.unitsPanel;
    }

    public static TagsPanel getTagsPanel(ModificationsPanel modificationsPanel) {
        return modificationsPanel.tagsPanel;
    }
}
