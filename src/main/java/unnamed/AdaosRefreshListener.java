/*
 * Clears the markup report's selection when its action fires, handing the work to
 * AdaosReportPanel.clearSelectionOf for the panel given at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.reports.AdaosReportPanel;

/**
 * Deselecteza tot la adaos
 */
public final class AdaosRefreshListener implements ActionListener {
    private AdaosReportPanel panel;

    public AdaosRefreshListener(AdaosReportPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        AdaosReportPanel.clearSelectionOf(this.panel);
    }
}
