package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.logic.RestLogic;

/**
 * The order button of the points order screen: saves the order, which prints its lines by
 * section, marks the order as placed and closes the dialog.
 */
final class GroupByCategoryListener implements ActionListener {
    private final OrderPanel4 orderPanel;
    private final SecondaryMessageFormats tableModel;

    GroupByCategoryListener(final OrderPanel4 orderPanel, final SecondaryMessageFormats tableModel) {
        this.orderPanel = orderPanel;
        this.tableModel = tableModel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Nothing ordered yet: no order exists and there is nothing to send.
        if (orderPanel.order == null || tableModel.getSales().isEmpty()) {
            orderPanel.message.setText("Nu ati comandat nici un produs");
            return;
        }
        RestLogic.getInstance().saveOrder(orderPanel.order, orderPanel._table);
        orderPanel.comandaFinalizata = true;
        if (orderPanel.parentDialog != null) {
            orderPanel.parentDialog.dispose();
        }
    }
}
