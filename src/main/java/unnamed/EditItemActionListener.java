/*
 * Handles the edit item of the row popup. It hides the popup, then passes the ClientInfo of the
 * clicked row to the report's row action.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.clienti.gui.PersJuridicaReport;

final class EditItemActionListener implements ActionListener {
    private JPopupMenu menu;
    private ClientInfo clientInfo;
    private ReportTableMouseListener2 listener;

    EditItemActionListener(ReportTableMouseListener2 thisListener,
                           JPopupMenu popup, ClientInfo info) {
        listener = thisListener;
        menu = popup;
        clientInfo = info;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // The popup is hidden before handleRow runs, so it is already gone by the time the row
        // action starts.
        menu.setVisible(false);
        PersJuridicaReport.getAction(listener.report).handleRow(clientInfo);
    }
}
