/*
 * Deletes the order behind a row of the notes report, from its popup menu. After confirmation it
 * looks up the order by the row's count value, deletes its receipt under the current
 * administration session and refreshes the panel. The menu is hidden and the refresh button is
 * clicked whether or not the user confirmed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.gui.reports.NoteReportPanel;
import ro.ixsanix.utils.Order;
import ro.ixsanix.utils.users.gui.AdministrationPanel;

final class DeleteNoteItemListener implements ActionListener {
    private ReportRow2 orderItem;
    private JPopupMenu menu;
    private ReportTableMouseListener parent;

    DeleteNoteItemListener(ReportTableMouseListener parent, ReportRow2 row, JPopupMenu popupMenu) {
        this.parent = parent;
        orderItem = row;
        menu = popupMenu;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if (DialogUtils.confirm(this.parent.component,
                UiStrings.stergemNota,
                UiStrings.confirmare))
        {
            // The row's count field serves as the order id for the lookup.
            final Order order = this.parent.panel.logic.findOrderById(this.orderItem.count);
            final StockRecord session = AdministrationPanel.session;
            
            this.parent.panel.logic.deleteReceipt(order,session, "", this.parent.component, true);
                                    
            this.parent.panel.refresh();        
            // On the confirmed path the refresh button is clicked here and again below, so the
            // report reloads twice.
            NoteReportPanel.getRefreshButton(this.parent.panel).doClick();
        }

        this.menu.setVisible(false);
        NoteReportPanel.getRefreshButton(this.parent.panel).doClick();
    }
}
