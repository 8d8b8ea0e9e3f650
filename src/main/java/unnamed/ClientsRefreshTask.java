package unnamed;

import ro.ixsanix.restaurant.gui.reports.NoteReportPanel;

/**
 * Refreshes the client table of a note report whenever it is notified.
 */
public final class ClientsRefreshTask implements Notifiable {

    private NoteReportPanel panel;
    
    public ClientsRefreshTask(NoteReportPanel panel) {
        this.panel = panel;
    }

    /**
     * Trigger the refresh of the data in the report.
     */
    public final void onNotify() {
        // Replaces every row with the full client list, so repeated notifications never accumulate
        // rows.
        panel.clientiModel.setRows(ClientManager.getInstance().getAllClients());
    }
}
