/*
 * Builds a tab set of four panels, two titled by their own getName and two titled "Reguli" and
 * "Plan orar", calling doStuff on each before adding it. It then gives every tab this panel's
 * userLogInterface and lays the tab set over the whole panel; execute has an empty body.
 */
package ro.ixsanix.pontaj.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTabbedPane;

import unnamed.Action;
import unnamed.TabColorPanel;

public class RapoartePontaj extends TabColorPanel implements Action {
    private JTabbedPane _tabbedPane = null;

    @Override
    public void doStuff() {
        _tabbedPane = new JTabbedPane();

        PontajRealOreReport realOrePanel = new PontajRealOreReport();
        realOrePanel.doStuff();
        _tabbedPane.add(realOrePanel, realOrePanel.getName());

        PontajReport pontajPanel = new PontajReport();
        pontajPanel.doStuff();
        _tabbedPane.add(pontajPanel, pontajPanel.getName());

        PontajRuleList rulePanel = new PontajRuleList();
        rulePanel.doStuff();
        _tabbedPane.add(rulePanel, "Reguli");

        PlanOrarList pontLucru = new PlanOrarList();
        pontLucru.doStuff();
        _tabbedPane.add(pontLucru, "Plan orar");

		// Every tab added above must be a TabColorPanel or this cast throws ClassCastException;
		// the value is copied once here, so a later change to this panel's userLogInterface does
		// not reach the tabs.
		int count = _tabbedPane.getTabCount();
        for (int i = 0; i < count; ++i) {
            ((TabColorPanel)_tabbedPane.getComponentAt(i)).userLogInterface = userLogInterface;
        }

        // One cell with both weights 1 and fill BOTH lets the tab set take all of this panel's
        // space.
        this.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets(0, 0, 0, 0);
        this.add(_tabbedPane, gbc);

    }

    @Override
    public final void execute() {
    }
}
