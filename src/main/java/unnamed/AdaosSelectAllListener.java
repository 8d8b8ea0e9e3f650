/*
 * Inverts the markup selection across all report rows. Each PriceItem with fixedPrice set is
 * cleared and removed from the selected list, and each other item is added and marked. The count
 * label and the whole table are refreshed once, at the end.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.reports.AdaosReportPanel;

/**
 * Selecteaza pentru adaos
 */
public final class AdaosSelectAllListener implements ActionListener {
    private AdaosReportPanel panel;

    public AdaosSelectAllListener(AdaosReportPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        int index = 0;

        while (true) {
            // The loop is bounded by the size of getDataVector, while items are read from
            // getDataItems at the same index.
            if (index >= AdaosReportPanel.getDataVector(this.panel).size()) {
                AdaosReportPanel.getSelectateLabel(this.panel).setText("" + AdaosReportPanel.getSelectedItems(this.panel).size());
                AdaosReportPanel.getTableModel(this.panel).fireTableDataChanged();
                return;
            }

            PriceItem item;
            // For example, row A selected and row B not selected become A not selected and B
            // selected.
            if ((item = (PriceItem) AdaosReportPanel.getDataItems(this.panel).elementAt(index)).fixedPrice) {
                item.fixedPrice = false;
                AdaosReportPanel.getSelectedItems(this.panel).remove(item);
            } else {
                AdaosReportPanel.getSelectedItems(this.panel).add(item);
                item.fixedPrice = true;
            }

            ++index;
        }
    }
}
