/*
 * Handles the popup item that lowers the quantity of one report row. After a yes/no confirmation
 * it asks for an amount, prefilled with the row's formatted amount. If the text passes the double
 * check, it hands the row's count, month and code, the session user and the parsed amount to the
 * panel logic. It then refreshes the panel and clicks its refresh button.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.gui.reports.NoteReportPanel;
import ro.ixsanix.utils.users.gui.AdministrationPanel;
import ro.prinezo.utils.noarch.Validators;

final class DecreaseQuantityAction implements ActionListener {

    private ReportRow2 row;
    private JPopupMenu menu;
    private ReportTableMouseListener owner;

    /**
     * Action.
     *
     * @param owner
     * @param row
     * @param menu will be hidden
     */
    DecreaseQuantityAction(final ReportTableMouseListener owner,
                           final ReportRow2 row,
                           final JPopupMenu menu) {
        this.owner = owner;
        this.row = row;
        this.menu = menu;
    }

    /*
     * Perform the 'decrease quantity' action.
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public final void actionPerformed(final ActionEvent e) {
        // A declined confirmation or an amount that fails the double check skips the reduction,
        // yet the popup is still hidden at the end.
        if (DialogUtils.confirm(owner.component, UiStrings.diminuamCantitateaLa
                + row.code, UiStrings.confirmare)) {
            final String totalReturat = JOptionPane.showInputDialog(
                    owner.component, UiStrings.cantitateaDeSters,
                    AppUtils.formatAmount(row.amount));
            if (Validators.correctDouble(totalReturat)) {
                final double totalRetur = StringUtils.parseDouble(totalReturat);
                owner.panel.logic.reduceItemQuantity(row.count, row.month,
                        row.code, AdministrationPanel.session, totalRetur);
                owner.panel.refresh();
                NoteReportPanel.getRefreshButton(owner.panel).doClick();
            }
        }
        // Hiding runs on every path, so the menu never stays open after a choice.
        menu.setVisible(false);
    }
}
