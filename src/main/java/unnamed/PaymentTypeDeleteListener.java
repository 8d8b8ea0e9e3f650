/*
 * After the user confirms, soft-deletes the payment type being edited in the panel through the
 * pooled TipPlataDao statement. It commits on success and rolls back on SQL failure, then resets
 * the panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JPanel;

import ro.ixsanix.utils.plati.TipPlataPanel;
import ro.ixsanix.utils.plati.db.TipPlataDao;
import ro.prinezo.utils.noarch.Logger;

/**
 * Listener custom pentru butonul de stergere tip de plata.
 */
public final class PaymentTypeDeleteListener implements ActionListener {
    private TipPlataPanel panel;
    private JPanel dialogParent;

    /**
     * Listener custom pentru butonul de stergere tip de plata.
     *
     * @param panel panel-ul cu tipurile de plata
     * @param parent parintele dialogurilor
     */
    public PaymentTypeDeleteListener(TipPlataPanel panel, JPanel parent) {
        this.panel = panel;
        this.dialogParent = parent;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        if (DialogUtils.confirm(dialogParent, UiStrings.stergemTipulDePlata, UiStrings.confirmare)) {
            PaymentTypeService service = PaymentTypeService.getInstance();
            // The id comes from the panel's currently edited payment type, so a row must be loaded
            // for editing first.
            int typeId = TipPlataPanel.getEditableTipPlata(panel).id;
            try {
                TipPlataDao dao = service.getDao();
                dao.softDeleteStmt.setInt(1, typeId);
                dao.softDeleteStmt.execute();
                service.database.commitConnection();
            } catch (SQLException ex) {
                // The failure is only logged and no message reaches the user. A failing rollback
                // is logged as well.
                Logger.logException(service, ex);
                try {
                    service.database.rollbackConnection();
                } catch (SQLException ex1) {
                    Logger.logException(service, ex1);
                }
            } finally {
                // The connection is released on every path, even after a failed rollback.
                service.database.releaseConnection();
            }
        }
        // This runs even when the user cancels: it reloads the table, clears the form and puts
        // focus back on the name field.
        panel.refresh();
        panel.loadTipPlata(null);
        TipPlataPanel.getMpText(panel).requestFocus();
    }

}
