/*
 * When activated, makes the NIR panel's tabbed pane show the component returned by
 * getFacturiReport.
 */
package unnamed;

import ro.ixsanix.contabilitate.gui.NirPanel;

public final class NirTabSwitcher implements Activatable {

    private NirPanel nirPanel;

    public NirTabSwitcher(NirPanel parent) {
        this.nirPanel = parent;
    }

    @Override
    public void activate() {
        NirPanel.getTabbedPane(nirPanel).setSelectedComponent(NirPanel.getFacturiReport(nirPanel));
    }
}
