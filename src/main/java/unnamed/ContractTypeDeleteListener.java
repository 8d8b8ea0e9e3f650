/*
 * Handles the delete button of TipContractePanel. After confirmation, it runs the
 * deactivateAbonament statement for the contract type being edited, commits, and notifies
 * SubscriptionService listeners with code 801. Whatever the answer or the outcome, the panel is
 * then reloaded, its form is reset and focus moves to the name field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JPanel;

import ro.ixsanix.acces.contracte.ContracteDao;
import ro.ixsanix.restaurant.modules.contracte.TipContractePanel;
import ro.prinezo.utils.noarch.Logger;

/**
 * ActionListener Unnamed pentru butonul de stergere din
 * <code>TipContractePanel</code>
 */
public final class ContractTypeDeleteListener implements ActionListener {
    private JPanel panel;
    private TipContractePanel tipPanel;

    /**
     * Constructorul<p>
     * @param parent  <code>TipContractePanel</code> care a instantiat acest listener
     * @param parentPanel  panelul Ixsanix sau dialogul Ixsanix unde este afisat
     * <code>parent</code>
     */
    public ContractTypeDeleteListener(TipContractePanel parent, JPanel parentPanel) {
        this.tipPanel = parent;
        this.panel = parentPanel;
    }

    // Listener Methods

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (DialogUtils.confirm(panel, "Stergem acest tip de contract", Messages.confirmare)) {
            SubscriptionService service = SubscriptionService.getInstance();
            // The edited contract type supplies the id, which is bound as the statement's only
            // parameter.
            Contract contract = TipContractePanel.getToEdit(tipPanel);
            try {
                ContracteDao dao = service.getDao();
                dao.deactivateAbonament.setInt(1, contract.id);
                dao.deactivateAbonament.execute();
                service.connection.commit();
                // Listeners are notified only after a successful commit; a failure rolls back and
                // skips the notification.
                service.notifyListeners(801);
            } catch (SQLException ex) {
                Logger.logException(service, ex);
                try {
                    service.connection.rollback();
                } catch (SQLException ex1) {
                    Logger.logException(service, ex1);
                }
            } finally {
                // Released on both the commit path and the rollback path.
                service.connection.release();
            }
        }
        // This sits outside the confirmation block, so cancelling the dialog also reloads the
        // panel and clears the form.
        this.tipPanel.refresh();
        this.tipPanel.fillForm((Contract) null);
        TipContractePanel.getNume(tipPanel).requestFocus();
    }

}
