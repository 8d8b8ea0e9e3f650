/*
 * On each activate call, selects the list panel given at construction in the tabbed pane that
 * EasySellClientiPanel returns for the given panel, so that list panel must already be one of the
 * pane's tabs.
 */
package unnamed;

import ro.ixsanix.clienti.gui.EasySellClientiPanel;
import ro.ixsanix.clienti.gui.PersFizicaListPanel;

public final class ClientListTabSelector implements Activatable {
    private PersFizicaListPanel listPanel;
    private EasySellClientiPanel panel;

    public ClientListTabSelector(EasySellClientiPanel panel, PersFizicaListPanel listPanel) {
        this.panel = panel;
        this.listPanel = listPanel;
    }

    @Override
    public final void activate() {
        EasySellClientiPanel.getTabbedPane(panel).setSelectedComponent(listPanel);
    }
}
