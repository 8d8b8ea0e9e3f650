/*
 * Holds the festive tabs: an edit panel and an events report, built in doStuff inside one tabbed
 * pane that fills this panel. Each child's action field is set to a listener that receives this
 * panel, and each tab gets this panel's userLogInterface. The static getters return null until
 * doStuff has run.
 */
package ro.ixsanix.restaurant.gui.festive;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTabbedPane;

import unnamed.FestiveTabSwitchListener;
import unnamed.FestiveTabActivator;
import unnamed.Action;
import unnamed.TabColorPanel;

public class FestivePanel extends TabColorPanel implements Action {

    private JTabbedPane _tabbedPane = null;

    private FestiveEditPanel editPanel;
    private FestiveReport festiveReport;

    @Override
    public final void execute() {

    }

    @Override
    public void doStuff() {
        _tabbedPane = new JTabbedPane();
        editPanel = new FestiveEditPanel();
        _tabbedPane.add(editPanel, "Adauga/Modifica");
        festiveReport = new FestiveReport();
        // The report and the edit panel each get a listener that holds this panel, so they can act
        // on the tabbed pane through the static getters.
        festiveReport.action = new FestiveTabSwitchListener(this);
        editPanel.action = new FestiveTabActivator(this);
        // The report is finished with doStuff before it is added, and its own getName gives the
        // tab title.
        festiveReport.doStuff();
        _tabbedPane.add(festiveReport, festiveReport.getName());
        int count = _tabbedPane.getTabCount();
        for (int i = 0; i < count; i++) {
            // Every tab is cast to TabColorPanel, so any tab added above must be one.
            TabColorPanel tp = (TabColorPanel) _tabbedPane.getComponentAt(i);
            tp.userLogInterface = userLogInterface;
        }

        this.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1;
        c.weighty = 1;
        c.gridheight = 1;
        c.gridwidth = 1;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.CENTER;
        c.insets = new Insets(0, 0, 0, 0);
        // The tabbed pane fills the single cell with both weights at 1, so it takes all of this
        // panel's space.
        this.add(_tabbedPane, c);
    }

    public static JTabbedPane getTabbedPane(FestivePanel p) {
        return p._tabbedPane;
    }

    public static FestiveReport getFestiveReport(FestivePanel p) {
        return p.festiveReport;
    }

    public static FestiveEditPanel getEditPanel(FestivePanel p) {
        return p.editPanel;
    }
}
