/*
 * Builds a panel with two tabs, contract types and contract status. Each child panel is built by
 * its own doStuff before being added, and the tabs sit in one GridBag cell that fills the whole
 * panel.
 */
package ro.ixsanix.restaurant.modules.contracte;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTabbedPane;

import unnamed.Action;
import unnamed.TabColorPanel;

public class ContractePanel extends TabColorPanel implements Action {

    private JTabbedPane _tabbedPane = null;

    // Creez GUI
    @Override
    public void doStuff() {

        // Panel cu tabuluri
        _tabbedPane = new JTabbedPane();

            // Tabul Abonamente
            TipContractePanel dumbyPanel1 = new TipContractePanel();
            // Each child builds its contents in doStuff before it is added as a tab.
            dumbyPanel1.doStuff();
            _tabbedPane.add("Tip abonamente", dumbyPanel1);

            StatusContracte statusContracte = new StatusContracte();
            statusContracte.doStuff();
            // The tab title comes from the panel's own name rather than a fixed string.
            _tabbedPane.add(statusContracte.getName(), statusContracte);



        // Asamblez GUI
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        // Panel cu tabuluri
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        // Weights of 1.0 with fill BOTH let the tabs grow with the panel in both directions.
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets(0, 0, 0, 0);
        add(_tabbedPane, gbc);
    }

    /**
     * execute does nothing; all setup happens in doStuff.
     */
    @Override
    public final void execute() {
    }
}
