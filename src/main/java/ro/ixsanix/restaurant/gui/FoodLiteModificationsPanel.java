/*
 * Assembles a tabbed editor for prices, categories, sections, preparation modes, serving order,
 * payment types and VAT, taking every tab title from UiStrings. doStuff builds the seven tabs,
 * gives each one this panel's userLogInterface and a red tab background, and lays the pane out. It
 * must run before execute or the static getters. execute refreshes the prices report and resets
 * the categories tab. The preparation and serving-order panels are held only by the pane, while
 * the getters expose the payment-type and VAT tabs.
 */
package ro.ixsanix.restaurant.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTabbedPane;

import ro.ixsanix.nomenclatura.gui.CategoriesPanel;
import ro.ixsanix.nomenclatura.gui.SectiiPanel;
import ro.ixsanix.restaurant.gui.admin.prices.PricesReport;
import ro.ixsanix.utils.plati.TipPlataPanel;
import ro.ixsanix.utils.tva.TvaPanel;

import unnamed.Action;
import unnamed.ClientManager;
import unnamed.DisplayKeys;
import unnamed.FoodLiteAddListener;
import unnamed.FoodLiteEditListener;
import unnamed.OrdineServireSaveListener;
import unnamed.PrepararePanelSaveListener;
import unnamed.PromotionManager;
import unnamed.TabColorPanel;
import unnamed.UiStrings;

public class FoodLiteModificationsPanel extends TabColorPanel implements
        Action {
    private JTabbedPane _tabbedPane = null;

    private SectiiPanel sectiiPanel;

    private CategoriesPanel subcategoriesPanel = null;

    private PricesReport _pricesPanel = null;

    private TipPlataPanel tipPlataPanel;

    private TvaPanel tvaPanel;

    @Override
    public void doStuff() {
        _tabbedPane = new JTabbedPane();

        _pricesPanel = PricesReport.create();
        _tabbedPane.add(UiStrings.preturi, _pricesPanel);

        subcategoriesPanel = new CategoriesPanel();
        subcategoriesPanel.doStuff();
        _tabbedPane.add(UiStrings.categorii,
                subcategoriesPanel);

        sectiiPanel = new SectiiPanel(false);
        sectiiPanel.doStuff();
        _tabbedPane.add(UiStrings.sectii,
                sectiiPanel);

        ModPrepararePanel modPrepararePanel = new ModPrepararePanel();
        // The save listener wraps the panel it belongs to and is assigned before doStuff. This is
        // the reverse of the order used for the payment-type and VAT tabs below.
        modPrepararePanel.action = new PrepararePanelSaveListener(modPrepararePanel);
        modPrepararePanel.doStuff();
        _tabbedPane.add(UiStrings.modPreparare,
                modPrepararePanel);

        OrdineServirePanel ordineServirePanel = new OrdineServirePanel();
        // Same pattern as above: the listener receives its own panel and is set before doStuff
        // runs.
        ordineServirePanel.action = new OrdineServireSaveListener(ordineServirePanel);
        ordineServirePanel.doStuff();
        _tabbedPane.add(UiStrings.ordineServire,
                ordineServirePanel);

        tipPlataPanel = new TipPlataPanel();
        tipPlataPanel.promoInterface = PromotionManager.getInstance();
        tipPlataPanel.conturiInterface = ClientManager.getInstance();
        tipPlataPanel.doStuff();
        // Here the listener is built around this outer panel rather than the tab, and it is
        // attached after the tab's doStuff.
        tipPlataPanel.action = new FoodLiteEditListener(this);
        _tabbedPane.add(UiStrings.tipuriPlata,
                tipPlataPanel);

        tvaPanel = new TvaPanel();
        tvaPanel.doStuff();
        tvaPanel.action = new FoodLiteAddListener(this);
        _tabbedPane.add(UiStrings.tva,
                tvaPanel);

        // The loop covers all seven tabs because it runs after the last add. Each tab is cast to
        // TabColorPanel and also colored with DisplayKeys.redColor.
        int tabCount = _tabbedPane.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            ((TabColorPanel) _tabbedPane.getComponentAt(i)).userLogInterface = userLogInterface;
            _tabbedPane.setBackgroundAt(i, DisplayKeys.redColor);
        }

        setLayout(new GridBagLayout());
        GridBagConstraints gc = null;
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        // Full weights with fill BOTH let the tabbed pane fill the whole panel and resize with it.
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
        _pricesPanel.execute();
        subcategoriesPanel.reset();
    }

    /**
     * Returns the given instance's payment-type tab, which is null before that instance's doStuff
     * has run.
     */
    public static TipPlataPanel getTipPlataPanel(
            FoodLiteModificationsPanel modificationsPanel) {
        return modificationsPanel.tipPlataPanel;
    }

    public static TvaPanel getTvaPanel(
            FoodLiteModificationsPanel modificationsPanel) {
        return modificationsPanel.tvaPanel;
    }
}
