/*
 * Back-office container that, when doStuff is called, builds a tabbed pane holding the event
 * definitions panel and the summary report panel. Each child is initialised through its own
 * doStuff before it is added; execute does nothing.
 */
package ro.ixsanix.restaurant.modules.fidelitybo;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JTabbedPane;

import unnamed.Action;
import unnamed.TabColorPanel;

public class BackofficeManagerPanel extends TabColorPanel implements Action {
    private JTabbedPane tabbedPane = null;
    private EvDefPanel evDefPanel;
    private RaportCentralizatorPanel raportCentralizatorPanel;


    @Override
    public void doStuff() {
        // use GridBagLayout
        this.setLayout(new GridBagLayout());

        tabbedPane = new JTabbedPane();

        // define event
        evDefPanel = new EvDefPanel();

        evDefPanel.doStuff();

        tabbedPane.add("Tipuri evenimente", evDefPanel);

        // raport centralizator
        raportCentralizatorPanel = new RaportCentralizatorPanel();

        raportCentralizatorPanel.doStuff();

        // This tab is titled by the panel's getName, read after its doStuff has run.
        tabbedPane.add(raportCentralizatorPanel.getName(), raportCentralizatorPanel);

        final GridBagConstraints c;
        c = new GridBagConstraints();
        // Fill BOTH with both weights at 1 lets the tabbed pane take all the space of this panel.
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1;
        c.weighty = 1;
        this.add(tabbedPane, c);
    }

    @Override
    public final void execute() {
    }
}
