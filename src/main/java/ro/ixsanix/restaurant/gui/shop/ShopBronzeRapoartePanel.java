/*
 * Builds the Bronze reports screen as a tab pane holding sales, optional corrections, notes,
 * monetar and user log reports. Each report is initialised with doStuff and titled by its
 * component name. Every tab then receives this panel's userLogInterface and a red background,
 * installPirateMode is applied, and the tab pane is set to fill the panel.
 */
package ro.ixsanix.restaurant.gui.shop;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTabbedPane;

import ro.ixsanix.restaurant.gui.reports.CorrectionsPanel;

import unnamed.Action;
import unnamed.AppSettings3;
import unnamed.DisplayKeys;
import unnamed.RestGuiUtils;
import unnamed.TabColorPanel;

public class ShopBronzeRapoartePanel extends TabColorPanel implements Action{
    private JTabbedPane _tabbedPane = null;

    private ShopSalesReport salesReport;
    private CorrectionsPanel correctionsPanel;
    private ShopBronzeNoteReportPanel notePanel;
    private ShopMonetarReportPanel monetarPanel;

    @Override
    public void doStuff() {
        _tabbedPane = new JTabbedPane();

        salesReport = new ShopSalesReport();
        salesReport.doStuff();
        // With the add(Component, Object) form, the String returned by getName becomes the tab
        // title.
        _tabbedPane.add(salesReport, salesReport.getName());

        // When correctionsEnabled is false, correctionsPanel stays null and each later tab moves
        // one index to the left. Tab positions here therefore depend on that setting.
        if (AppSettings3.getInstance().correctionsEnabled) {
            correctionsPanel = new CorrectionsPanel();
            correctionsPanel.doStuff();
            _tabbedPane.add(correctionsPanel, correctionsPanel.getName());
        }

        notePanel = new ShopBronzeNoteReportPanel();
        notePanel.doStuff();
        _tabbedPane.add(notePanel, notePanel.getName());

        monetarPanel = new ShopMonetarReportPanel();
        monetarPanel.doStuff();
        _tabbedPane.add(monetarPanel, monetarPanel.getName());

        ShopUserLogReport userLogReport = new ShopUserLogReport();
        userLogReport.doStuff();

        _tabbedPane.add(userLogReport, userLogReport.getName());

        final int tabC = _tabbedPane.getTabCount();
        Component component;

        for (int i = 0; i < tabC; i++) {
            // Every tab must be a TabColorPanel, or the cast throws ClassCastException. The
            // userLogInterface reference is copied only once, so it has to be set before doStuff.
            component = _tabbedPane.getComponentAt(i);

            ((TabColorPanel) component).userLogInterface = userLogInterface;
            _tabbedPane.setBackgroundAt(i, DisplayKeys.redColor);
        }

        // This runs only after every tab has been added and coloured.
        RestGuiUtils.installPirateMode(_tabbedPane);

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
     * Nothing is refreshed here; all of the building happens in doStuff.
     */
    @Override
    public final void execute() {
    }
}
