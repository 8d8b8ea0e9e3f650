/*
 * Deletes, after one confirmation, the order behind each row of the bronze shop report, then
 * reloads the report's table model from the logic using the panel's criteria and print selection.
 * Nothing happens when settings forbid note changes, and a declined confirmation leaves every row
 * untouched.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

import ro.ixsanix.restaurant.gui.shop.ShopBronzeNoteReportPanel;
import ro.ixsanix.utils.Order;
import ro.ixsanix.utils.users.gui.AdministrationPanel;

public final class ShopBronzeDeleteNotesAction implements ActionListener {

    private JComponent component;
    private ShopBronzeNoteReportPanel panel;

    public ShopBronzeDeleteNotesAction(ShopBronzeNoteReportPanel panel, JComponent component) {
        this.panel = panel;
        this.component = component;
    }

    /*
     * Delete all receipts listed in the report.
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public final void actionPerformed(final ActionEvent e) {
        if (!AppSettings3.getInstance().allowNoteChanges) {
            return;
        }
        if (DialogUtils.confirm(component,
                UiStrings.stergemNoteleSelectate,
                UiStrings.confirmare)) {
            // The session user is passed to each deletion, together with an empty string and a
            // false last flag.
            final StockRecord user = AdministrationPanel.session;
            ReportRow2 row;
            Order order;
            for (int i = 0; i < ShopBronzeNoteReportPanel.getData(panel).size(); i++) {
                row = (ReportRow2) ShopBronzeNoteReportPanel.getDataVector(panel).elementAt(i);
                // The row's count serves as the order id, and rows whose lookup returns null are
                // skipped without any message.
                if ((order = ShopBronzeNoteReportPanel.getLogic(panel).findOrderById(row.count)) != null) {
                    ShopBronzeNoteReportPanel.getLogicAlt(panel).deleteReceipt(order, user, "", component, false);
                }
            }
            // After all the receipts have been deleted,
            // reload the table
            ShopBronzeNoteReportPanel.getTableModel(panel).setData(
                    ShopBronzeNoteReportPanel.getLogicRef(panel).getOrderList(
                    ShopBronzeNoteReportPanel.getCriteria(panel), false,
                    ShopBronzeNoteReportPanel.getWhatToPrint(panel)));
        }
    }
}
