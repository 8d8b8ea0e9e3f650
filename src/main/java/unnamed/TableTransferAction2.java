/*
 * Runs a product transfer between tables over two clicks, keeping its state in
 * orderPanel.transferSource. The first click stores the current table as the source and ends the
 * order session. The second click, on another table, opens a TransferDialog from the source to the
 * current table, then clears the source and refreshes the view.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import ro.ixsanix.utils.Order;

final class TableTransferAction2 implements ActionListener {

    private OrderPanel3 orderPanel;
    private JPanel panel;

    TableTransferAction2(OrderPanel3 parent, JPanel panel2) {
        this.orderPanel = parent;
        this.panel = panel2;
    }

    public final void actionPerformed(ActionEvent e) {
        // Unsent pre-sale lines block a transfer. The first tab is selected, so the user can mark
        // or delete them.
        if (orderPanel.preSales.size() > 0) {
            DialogUtils.showNimbusMessage(panel, UiStrings.existaProdNemarcate, UiStrings.marcatiSauStergeti);
            orderPanel.tabs.setSelectedIndex(0);
            return;
        }
        int _idx = -1;
        // The configured transferLocation name is resolved to a location id. _idx stays -1 when no
        // location has that name, and that turns off the check below.
        String _camTransf = orderPanel.config.transferLocation;
        ListItem2 _loc = orderPanel.logic.fetchLocationByName(_camTransf);
        if (_loc != null) {
            _idx = _loc.getId();
        }
        if (orderPanel.transferSource == null) {
            // A table whose quantity field equals the transfer location id cannot start a
            // transfer.
            if (orderPanel.table.quantity == _idx && _idx != -1) {
                DialogUtils.showNimbusMessage(panel, "Produsele nu se pot transfera din aceasta locatie", UiStrings.nuPotContinua);
                return;
            }
            StockRecord user = null;
            if (orderPanel.config.authRequiredTransfer) {
                user = AccessManager.getInstance().authorize(UiUtils.mainFrame, AppSettings3.getInstance().adminAccess);
            }
            // The check on payment state runs before the authorization result is tested, and
            // allowPaidTransfer lifts it.
            if (orderPanel.order != null && (orderPanel.order.isLaPlata() || orderPanel.order.isIncasat()) && (!orderPanel.config.allowPaidTransfer)) {
                DialogUtils.showNimbusMessage(panel, UiStrings.nuPutetiEfectuaTransferDupaNota, UiStrings.nuPotContinua);
                return;
            }
            if (user == null && orderPanel.config.authRequiredTransfer) {
                return;
            }
            if (orderPanel.order == null) {
                return;
            }
            // The source is stored before finishOrderSession, so it survives until the click on
            // the destination table.
            orderPanel.transferSource = orderPanel.table;
            orderPanel.finishOrderSession();
        } else {
            // Choosing the source table again as the destination is refused, and the source stays
            // set.
            if (orderPanel.table.id.equals(orderPanel.transferSource.id)) {
                DialogUtils.showNimbusMessage(panel, UiStrings.acceasiMasa, UiStrings.nuPotContinua);
                return;
            }
            orderPanel.setVisibleMode(true);
            Order _o;
            _o = orderPanel.logic.findOrderForRow(orderPanel.transferSource);
            // Unless allowPaidTransfer is set, the source order found by findOrderForRow and the
            // destination order must both pass the payment check.
            if (_o != null && (_o.isLaPlata() || _o.isIncasat()) && (!orderPanel.config.allowPaidTransfer)) {
                DialogUtils.showNimbusMessage(panel, UiStrings.masa + " " + orderPanel.transferSource.name + " " + UiStrings.laPlata, UiStrings.nuPotContinua);
                return;
            }
            if (orderPanel.order != null && (orderPanel.order.isLaPlata() || orderPanel.order.isIncasat()) && (!orderPanel.config.allowPaidTransfer)) {
                DialogUtils.showNimbusMessage(panel, UiStrings.masa + " " + orderPanel.table.name + " " + UiStrings.laPlata, UiStrings.nuPotContinua);
                return;
            }
            TransferDialog td = new TransferDialog(orderPanel.logic, orderPanel.transferSource, orderPanel.table);
            // The source is cleared whatever the dialog did, so the next click starts a new
            // transfer.
            orderPanel.transferSource = null;
            orderPanel.reloadOrderTable();
            orderPanel.refreshOrderTotals();
            orderPanel.showOrderTab(orderPanel.order);
            orderPanel.selectLastOrderRow();
        }

    }

}
