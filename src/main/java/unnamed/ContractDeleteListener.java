/*
 * After the user confirms, deletes the subscription period being edited in a StatusContracte
 * panel, then reloads the panel and clears its form. The deletion goes through the shared
 * SubscriptionService and is committed on its connection. If an SQLException occurs, it is logged
 * and the work is rolled back.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.modules.contracte.StatusContracte;
import ro.prinezo.utils.noarch.Logger;

/**
 * ActionListener Unnamed pentru stergerea contractului editat
 * din panelul <code>StatusContracte</code>.
 */
public final class ContractDeleteListener implements ActionListener {
    private StatusContracte statusContract;
    private JPanel panel;

    /**
     * Constructorul<p>
     * @param parent  panelul <code>StatusContracte</code> care a instantiat acest listener
     * @param parentPanel  panelul Ixsanix sau dialogul Ixsanix unde este afisat
     * <code>parent</code>
     */
    public ContractDeleteListener(StatusContracte parent, JPanel parentPanel) {
        this.statusContract = parent;
        this.panel = parentPanel;
    }

    // Listener Methods

    @Override
    public final void actionPerformed(ActionEvent evt) {
        if (DialogUtils.confirm(panel, "Stergem acest contract", Messages.confirmare)) {
            SubscriptionService service = SubscriptionService.getInstance();
            SubscriptionEntry entry = StatusContracte.getToEdit(statusContract);
            try {
                // deletePeriod and commit share one try block, so a failure in either one rolls
                // back the whole deletion.
                service.deletePeriod(entry);
                service.connection.commit();
            } catch (SQLException e) {
                Logger.logException(service, e);
                try {
                    service.connection.rollback();
                } catch (SQLException e1) {
                    Logger.logException(service, e1);
                }
            } finally {
                // The connection is released both after a commit and after a rollback.
                service.connection.release();
            }
            // Runs after either outcome, so the list is reloaded even when the deletion was rolled
            // back. fillForm(null) then clears the edited entry from the form.
            statusContract.refresh();
            statusContract.fillForm((SubscriptionEntry) null);		// refresh
        }
    }

}
