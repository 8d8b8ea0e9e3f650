/*
 * After two confirmations, walks the report rows and looks up each row's order by its count. For
 * each order found it sends notification code 104 with that order to the logic's object listeners
 * and prints a progress line to standard output. Rows without an order are skipped.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;

import javax.swing.JComponent;

import ro.ixsanix.restaurant.gui.shop.ShopBronzeNoteReportPanel;
import ro.ixsanix.utils.Order;

public final class ShopBronzeReprocessStockAction implements ActionListener {

    private JComponent component;
    private ShopBronzeNoteReportPanel panel;

    public ShopBronzeReprocessStockAction(ShopBronzeNoteReportPanel panel, JComponent component) {
        this.panel = panel;
        this.component = component;
    }

    /**
     * Send messages to reprocess the notes.
     *
     * @param e
     */
    public final void actionPerformed(final ActionEvent e) {
        if (DialogUtils.confirm(component, UiStrings.reprocesamFisaStocPtNote,
                UiStrings.confirmare)
                && DialogUtils.confirm(component, UiStrings.putemDereglaFisaStoc,
                UiStrings.confirmare)) {
            // notify once for each distinct order in the list
            ReportRow2 row;
            Order order;
            // Starts at -1, so the first order found notifies unless its id is -1. Only adjacent
            // repeats are suppressed: ids 5, 5, 7, 5 notify for 5, 7 and then 5 again.
            int previousOrder = -1;
            for (int i = 0; i < ShopBronzeNoteReportPanel.getDataCopy(panel).size(); i++) {
                row = (ReportRow2) ShopBronzeNoteReportPanel.getDataList(panel).elementAt(i);
                order = ShopBronzeNoteReportPanel.getLogicCopy(panel).findOrderById(row.count);
                // If no order is found for the row, the row is skipped.
                if (order == null) {
                    continue;
                }
                if (previousOrder != order.getId()) {
                    ShopBronzeNoteReportPanel.getLogicInstance(panel).notifyObjectListeners(104, order);
                    System.out.println("Am procesat i=" + i + " din size=" + ShopBronzeNoteReportPanel.getDataItems(panel).size()
                            + " timestamp=" + new Timestamp(order.getStopTime()));
                }
                previousOrder = order.getId();
            }
        }
    }
}
