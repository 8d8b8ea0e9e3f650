/*
 * Opens a clicked contracts-table row in the form. A press outside any row is ignored, and from
 * the second press of a multi-click onward the row's SubscriptionEntry is passed to fillForm.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import ro.ixsanix.restaurant.modules.contracte.StatusContracte;

public final class ContractDoubleClickListener extends MouseAdapter {

    private StatusContracte contracts;

    public ContractDoubleClickListener(StatusContracte p) {
        contracts = p;
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        int row;
        if ((row = StatusContracte.getTable(contracts).rowAtPoint(e.getPoint())) == -1)
            return;
        // table row at point
        int clickCount = e.getClickCount();
        if (clickCount >= 2) {
            SubscriptionEntry entry = (SubscriptionEntry) StatusContracte.getTableModel(contracts).getRow(row);
            contracts.fillForm(entry);
        }
    }
}
