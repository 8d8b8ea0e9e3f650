/*
 * Assembles a tabbed editor for prices, categories, sections, payment types and VAT, then gives
 * this panel's userLogInterface to every tab. doStuff builds and lays out the tabs and must come
 * before execute and the static getters, whose fields stay null until then. execute refreshes the
 * prices report and resets the categories tab. The payment-type and VAT tabs get listeners built
 * around this panel, and the static getters return those two tabs from a given instance.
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
import unnamed.EasySellAddListener;
import unnamed.EasySellEditListener;
import unnamed.PromotionManager;
import unnamed.TabColorPanel;
import unnamed.UiStrings;

public class EasySellModificationsPanel extends TabColorPanel implements
        Action {
    private JTabbedPane _tabbedPane = null;

    private CategoriesPanel subcategoriesPanel = null;

    private PricesReport _pricesPanel = null;

    private TipPlataPanel tipPlataPanel;

    private SectiiPanel sectiiPanel;

    private TvaPanel tvaPanel;

    @Override
    public void doStuff() {
        _tabbedPane = new JTabbedPane();

        _pricesPanel = PricesReport.create();
        _tabbedPane.add("Preturi", _pricesPanel);

        subcategoriesPanel = new CategoriesPanel();
        subcategoriesPanel.doStuff();
        _tabbedPane.add("Categorii",
                subcategoriesPanel);

        sectiiPanel = new SectiiPanel(false);
        sectiiPanel.doStuff();
        _tabbedPane.add("Sectii",
                sectiiPanel);

        tipPlataPanel = new TipPlataPanel();
        // The payment-type panel gets its promotion and client sources before its doStuff runs,
        // and gets its action only after it.
        tipPlataPanel.promoInterface = PromotionManager.getInstance();
        tipPlataPanel.conturiInterface = ClientManager.getInstance();
        tipPlataPanel.doStuff();
        tipPlataPanel.action = new EasySellEditListener(this);
        _tabbedPane.add("Tipuri de plata",
                tipPlataPanel);

        tvaPanel = new TvaPanel();
        tvaPanel.doStuff();
        tvaPanel.action = new EasySellAddListener(this);
        _tabbedPane.add(UiStrings.tva,
                tvaPanel);

        // Counted after the last add, so all five tabs get this panel's userLogInterface. Each tab
        // must be a TabColorPanel for the cast to succeed.
        int tabCount = _tabbedPane.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            ((TabColorPanel) _tabbedPane.getComponentAt(i)).userLogInterface = userLogInterface;
        }

        setLayout(new GridBagLayout());
        GridBagConstraints gc = null;
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        // Weights of 1 with fill BOTH make the tabbed pane take up the whole panel and grow with
        // it when the panel is resized.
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
     * Reads the private field of the given instance, which is null if that instance's doStuff has
     * not run.
     */
    public static TipPlataPanel getTipPlataPanel(
            EasySellModificationsPanel modificationsPanel) {
        return modificationsPanel.tipPlataPanel;
    }

    public static TvaPanel getTvaPanel(
            EasySellModificationsPanel modificationsPanel) {
        return modificationsPanel.tvaPanel;
    }
}
