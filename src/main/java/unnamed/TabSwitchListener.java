/*
 * When activated, makes the component returned by getFacturiReport the selected tab of the
 * GestionarPanel's tabbed pane.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.reports.GestionarPanel;

public final class TabSwitchListener implements Activatable {

    private GestionarPanel panel;

    public TabSwitchListener(GestionarPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void activate() {
        GestionarPanel.getTabbedPane(panel).setSelectedComponent(GestionarPanel.getFacturiReport(panel));
    }
}
