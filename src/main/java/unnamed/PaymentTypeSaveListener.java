/*
 * Reads the payment type form and checks the name and the ECR code. It then either inserts a new
 * payment type or updates the one being edited, each as one commit or rollback on the pooled
 * connection. On success it reloads the table, clears the form and warns when no payment type in
 * the reloaded list is marked default. A failed save shows a message, returns early and leaves the
 * form filled in.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.utils.plati.TipPlataPanel;
import ro.ixsanix.utils.plati.db.TipPlataDao;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * Listener custom pentru butonul de Salvare tip de plata.
 */
public final class PaymentTypeSaveListener implements ActionListener {
    private JPanel dialogParent;
    private TipPlataPanel panel;

    /**
     * Listener custom pentru butonul de Salvare tip de plata.
     *
     * @param panel panel-ul cu tipurile de plata
     * @param dialogParent parintele dialogurilor
     */
    public PaymentTypeSaveListener(TipPlataPanel panel, JPanel dialogParent) {
        this.panel = panel;
        this.dialogParent = dialogParent;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        // -1 means nothing was chosen. It is written as SQL NULL in parameters 4 and 5 of both the
        // insert and the update.
        int idPromo = -1;
        int idTipCont = -1;
        String denumirea = TipPlataPanel.getMpText(panel).getText();
        String codul = TipPlataPanel.getCodText(panel).getText();
        // An id is read only when LoggerFactory$1.anythingButAllSelected reports a real choice in
        // the combo; otherwise -1 stays.
        if (LoggerFactory$1.anythingButAllSelected(TipPlataPanel.getPromotii(panel))) {
            idPromo = (((PromoBase) TipPlataPanel.getPromotii(panel).getSelectedItem()).id);
        }
        if (LoggerFactory$1.anythingButAllSelected(TipPlataPanel.getTipCont(panel))) {
            idTipCont = (((IdentifiedLabel) TipPlataPanel.getTipCont(panel).getSelectedItem()).id);
        }
        // A missing code only asks for confirmation. Declining returns with focus on the code
        // field and nothing is saved.
        if (!Validators.correctString(codul)) {
            if (!DialogUtils.confirm(dialogParent,
                    "Cod Casa marcat necompletat! Nu veti putea tipari bonuri fiscale cu acest tip de plata!! Continuam",
                    UiStrings.atentie)) {
                TipPlataPanel.getCodText(panel).requestFocus();
                return;
            }
        }
        // When the name fails this check nothing is saved, and the message in the final else
        // branch is shown instead.
        if (Validators.correctString(denumirea)) {
            int defaultFlag = 0;
            // A null edited payment type means the form holds a new entry, so it is inserted;
            // otherwise the edited one is updated.
            if (TipPlataPanel.getEditableTipPlata(panel) == null) {
                // primul tip de plata devine implicit
                if (TipPlataPanel.getTableModel(panel).data.size() == 0) {
                    // With an empty table the new row gets flag 1; with any rows it gets 0. The
                    // Implicit checkbox is not read on insert.
                    defaultFlag = 1;
                }
                // cream unul nou
                PaymentTypeService service = PaymentTypeService.getInstance();
                boolean requestComment = TipPlataPanel.getDetalii(panel).isSelected();
                boolean requestPassword = TipPlataPanel.getParola(panel).isSelected();
                boolean documentDePlata = TipPlataPanel.getDocumentDePlata(panel).isSelected();
                try {
                    TipPlataDao dao = service.getDao();
                    // Parameter order: name, code, default flag, account type, promo, then the
                    // comment, password and payment-document flags as 0 or 1.
                    dao.insertStmt.setString(1, denumirea);
                    dao.insertStmt.setString(2, codul);
                    dao.insertStmt.setInt(3, defaultFlag != 0 ? 1 : 0);
                    if (idTipCont == -1) {
                        dao.insertStmt.setNull(4, Types.INTEGER);
                    } else {
                        dao.insertStmt.setInt(4, idTipCont);
                    }
                    if (idPromo == -1) {
                        dao.insertStmt.setNull(5, Types.INTEGER);
                    } else {
                        dao.insertStmt.setInt(5, idPromo);
                    }
                    dao.insertStmt.setInt(6, requestComment ? 1 : 0);
                    dao.insertStmt.setInt(7, requestPassword ? 1 : 0);
                    dao.insertStmt.setInt(8, documentDePlata ? 1 : 0);
                    dao.insertStmt.execute();
                    service.database.commitConnection();
                } catch (SQLException ex) {
                    Logger.logException(service, ex);
                    try {
                        service.database.rollbackConnection();
                    } catch (SQLException ex1) {
                        Logger.logException(service, ex1);
                    }
                    DialogUtils.showNimbusMessage(dialogParent, "Eroare la salvarea tipului de plata: " + ex.getMessage(), UiStrings.nuPotContinua);
                    // Returning here skips the refresh below, so the entered values stay in the
                    // form for another try.
                    return;
                } finally {
                    service.database.releaseConnection();
                }
            } else {
                // The form values are first copied into the edited object. The update statement
                // then reads them back from it.
                TipPlataPanel.getEditableTipPlata(panel).ecrMapping = codul;
                TipPlataPanel.getEditableTipPlata(panel).label = denumirea;
                TipPlataPanel.getEditableTipPlata(panel).isDefault = TipPlataPanel.getImplicit(panel).isSelected();
                TipPlataPanel.getEditableTipPlata(panel).idTipCont = idTipCont;
                TipPlataPanel.getEditableTipPlata(panel).idPromo = idPromo;
                TipPlataPanel.getEditableTipPlata(panel).requestComment = TipPlataPanel.getDetalii(panel).isSelected();
                TipPlataPanel.getEditableTipPlata(panel).requestPassword = TipPlataPanel.getParola(panel).isSelected();
                TipPlataPanel.getEditableTipPlata(panel).documentDePlata = TipPlataPanel.getDocumentDePlata(panel).isSelected();
                PaymentTypeService service = PaymentTypeService.getInstance();
                PaymentType tipPlata = TipPlataPanel.getEditableTipPlata(panel);
                try {
                    TipPlataDao dao = service.getDao();
                    dao.updateStmt.setString(1, tipPlata.label);
                    dao.updateStmt.setString(2, tipPlata.ecrMapping);
                    dao.updateStmt.setInt(3, tipPlata.isDefault ? 1 : 0);
                    if (tipPlata.idTipCont == -1) {
                        dao.updateStmt.setNull(4, Types.INTEGER);
                    } else {
                        dao.updateStmt.setInt(4, tipPlata.idTipCont);
                    }
                    if (tipPlata.idPromo == -1) {
                        dao.updateStmt.setNull(5, Types.INTEGER);
                    } else {
                        dao.updateStmt.setInt(5, tipPlata.idPromo);
                    }
                    dao.updateStmt.setInt(6, tipPlata.requestComment ? 1 : 0);
                    dao.updateStmt.setInt(7, tipPlata.requestPassword ? 1 : 0);
                    dao.updateStmt.setInt(8, tipPlata.documentDePlata ? 1 : 0);
                    // The ninth parameter, the row id, selects which payment type the update
                    // changes.
                    dao.updateStmt.setInt(9, tipPlata.id);
                    dao.updateStmt.execute();
                    // The clear-default and set-default statements run before the single commit,
                    // so they take effect or roll back together. Unticking the default touches no
                    // other row.
                    if (tipPlata.isDefault) {
                        // doar acest tip de plata ramane implicit
                        service.getDao().clearDefaultStmt.execute();
                        TipPlataDao defaultDao = service.getDao();
                        defaultDao.setDefaultStmt.setInt(1, tipPlata.id);
                        defaultDao.setDefaultStmt.execute();
                    }
                    service.database.commitConnection();
                } catch (SQLException ex) {
                    try {
                        service.database.rollbackConnection();
                    } catch (SQLException ex1) {
                        Logger.logException(service, ex1);
                    }
                    Logger.logException(service, ex);
                    DialogUtils.showNimbusMessage(dialogParent, "Eroare la salvarea tipului de plata: " + ex.getMessage(), UiStrings.nuPotContinua);
                    return;
                } finally {
                    service.database.releaseConnection();
                }
            }
            // Reloads the table and clears the form for the next entry; a failed save has
            // returned above with a message, keeping the form.
            panel.refresh();
            panel.loadTipPlata(null);
            TipPlataPanel.getMpText(panel).requestFocus();

            // Scans the data reloaded into getTableModel2 for any row marked default. A missing
            // default only triggers a warning, because the save has already been committed.
            boolean existaImplicit = false;
            for (PaymentType tp : (Vector<PaymentType>) TipPlataPanel.getTableModel2(panel).data) {
                if (tp.isDefault) {
                    existaImplicit = true;
                    break;
                }
            }
            if (!existaImplicit) {
                DialogUtils.showNimbusMessage(dialogParent, "TREBUIE SA AVETI UN TIP DE PLATA SETAT CA IMPLICIT !!", UiStrings.atentie);
            }
        } else {
            // Shown when the name fails Validators.correctString.
            DialogUtils.showNimbusMessage(dialogParent, UiStrings.completatiDenumireaTipPlata, UiStrings.nuPotContinua);
        }
    }
}
