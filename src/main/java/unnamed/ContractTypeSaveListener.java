/*
 * Validates the contract type form of TipContractePanel. If the panel has no entry to edit, it
 * inserts a new type; otherwise it updates the one being edited. The name, period, renew, graced
 * and session fields are checked in that order, and a product must be chosen. The values are
 * written through ContracteDao prepared statements on the SubscriptionService connection. A
 * successful write commits, notifies listeners with code 801 and resets the form; a failure rolls
 * back, shows a message and returns early.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JPanel;

import ro.ixsanix.acces.contracte.ContracteDao;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.modules.contracte.TipContractePanel;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * ActionListener Unnamed pentru butonul de salvare din componenta
 * <code>TipContractePanel</code>
 */
public final class ContractTypeSaveListener implements ActionListener {
    private JPanel panel;
    private TipContractePanel tipPanel;

    /**
     * Constructorul<p>
     * @param parent  <code>TipContractePanel</code> care a instantiat acest listener
     * @param parentPanel  panelul Ixsanix sau dialogul Ixsanix unde este afisat
     * <code>parent</code>
     */
    public ContractTypeSaveListener(TipContractePanel parent, JPanel parentPanel) {
        this.tipPanel = parent;
        this.panel = parentPanel;
    }

    // Listener Methods

    @Override
    public final void actionPerformed(ActionEvent e) {

        String name = TipContractePanel.getNume(tipPanel).getText();
        // Each field check follows the same pattern: show a message, clear the rejected field,
        // focus it, call fillForm(null) and return. Only the first invalid field is reported.
        if (!Validators.correctString(name)) {
            DialogUtils.showNimbusMessage(this.panel, "Nume incorect", Messages.nuPotContinua);
            TipContractePanel.getNume(tipPanel).setText("");
            TipContractePanel.getNume(tipPanel).requestFocus();
            this.tipPanel.fillForm((Contract) null);
            return;
        }

        String perioada = TipContractePanel.getPerioada(tipPanel).getText();
        if (!Validators.correctInteger(perioada)) {
            DialogUtils.showNimbusMessage(this.panel, "Perioada incorecta", Messages.nuPotContinua);
            TipContractePanel.getPerioada(tipPanel).setText("");
            TipContractePanel.getPerioada(tipPanel).requestFocus();
            this.tipPanel.fillForm((Contract) null);
            return;
        }

        String field = TipContractePanel.getRenew(tipPanel).getText();
        if (!Validators.correctInteger(field)) {
            DialogUtils.showNimbusMessage(this.panel, "Renew incorect", Messages.nuPotContinua);
            TipContractePanel.getRenew(tipPanel).setText("");
            TipContractePanel.getRenew(tipPanel).requestFocus();
            this.tipPanel.fillForm((Contract) null);
            return;
        }

        String grace = TipContractePanel.getGraced(tipPanel).getText();
        if (!Validators.correctInteger(grace)) {
            DialogUtils.showNimbusMessage(this.panel, "Graced incorect", Messages.nuPotContinua);
            TipContractePanel.getGraced(tipPanel).setText("");
            TipContractePanel.getGraced(tipPanel).requestFocus();
            this.tipPanel.fillForm((Contract) null);
            return;
        }

        String maxEntriesField = TipContractePanel.getSedinte(tipPanel).getText();
        if (!Validators.correctInteger(maxEntriesField)) {
            DialogUtils.showNimbusMessage(this.panel, "Numar sedinte incorect. Alegeti -1 pentru nelimitate, sau > 0.", Messages.nuPotContinua);
            TipContractePanel.getSedinte(tipPanel).setText("");
            TipContractePanel.getSedinte(tipPanel).requestFocus();
            this.tipPanel.fillForm((Contract) null);
            return;
        }

        // These texts are parsed only after correctInteger has accepted them above.
        int period = Integer.parseInt(perioada);
        int maxEntries = Integer.parseInt(maxEntriesField);

        Product product = (Product) TipContractePanel.getProduse(tipPanel).getSelectedItem();
        // A missing product returns without calling fillForm(null), unlike the field checks above.
        if (product == null) {
            DialogUtils.showNimbusMessage(this.panel, "Alegeti un produs", Messages.nuPotContinua);
            return;
        }

        // The renew and grace texts were validated earlier, but they are converted only here,
        // after the product check.
        int renewsBefore = Integer.parseInt(field);
        int graceDays = Integer.parseInt(grace);

        // If there is no entry to edit, a new contract type is inserted; otherwise the edited type
        // is updated by its id.
        if (TipContractePanel.getToEdit(tipPanel) == null) {
            SubscriptionService service = SubscriptionService.getInstance();
            try {
                ContracteDao dao = service.getDao();
                // Parameters 1 to 6 are name, period, product id, renew, grace days and session
                // count. The update statement below uses the same order and adds the id as
                // parameter 7.
                dao.insertAbonament.setString(1, name);
                dao.insertAbonament.setInt(2, period);
                dao.insertAbonament.setInt(3, product.getId());
                dao.insertAbonament.setInt(4, renewsBefore);
                dao.insertAbonament.setInt(5, graceDays);
                dao.insertAbonament.setInt(6, maxEntries);
                dao.insertAbonament.execute();
                service.connection.commit();
                // Listeners receive code 801 only after the commit succeeds.
                service.notifyListeners(801);
            } catch (SQLException ex) {
                Logger.logException(service, ex);
                try {
                    service.connection.rollback();
                } catch (SQLException ex1) {
                    Logger.logException(service, ex1);
                }
                // The return runs after the finally block releases the connection, so on failure
                // the panel is not refreshed and the form keeps the typed values.
                DialogUtils.showNimbusMessage(this.panel, "Salvarea nu a reusit", Messages.nuPotContinua);
                return;
            } finally {
                service.connection.release();
            }
        } else {
            // The edited object is changed in memory first, and the update statement then reads
            // its values back from that same object.
            TipContractePanel.getToEdit(tipPanel).graced = graceDays;
            TipContractePanel.getToEdit(tipPanel).name = name;
            TipContractePanel.getToEdit(tipPanel).period = period;
            TipContractePanel.getToEdit(tipPanel).renew = renewsBefore;
            TipContractePanel.getToEdit(tipPanel).sessions = maxEntries;
            TipContractePanel.getToEdit(tipPanel).productId = product.getId();

            SubscriptionService service = SubscriptionService.getInstance();
            Contract contract = TipContractePanel.getToEdit(tipPanel);
            try {
                ContracteDao dao = service.getDao();
                dao.updateAbonament.setString(1, contract.name);
                dao.updateAbonament.setInt(2, contract.period);
                dao.updateAbonament.setInt(3, contract.productId);
                dao.updateAbonament.setInt(4, contract.renew);
                dao.updateAbonament.setInt(5, contract.graced);
                dao.updateAbonament.setInt(6, contract.sessions);
                dao.updateAbonament.setInt(7, contract.id);
                dao.updateAbonament.execute();
                service.connection.commit();
                service.notifyListeners(801);
            } catch (SQLException ex) {
                Logger.logException(service, ex);
                try {
                    service.connection.rollback();
                } catch (SQLException ex1) {
                    Logger.logException(service, ex1);
                }
                DialogUtils.showNimbusMessage(this.panel, "Salvarea nu a reusit", Messages.nuPotContinua);
                return;
            } finally {
                service.connection.release();
            }
        }
        // The panel is refreshed and reset after a successful insert or update.
        this.tipPanel.refresh();
        this.tipPanel.fillForm((Contract) null);
        TipContractePanel.getNume(tipPanel).requestFocus();
        this.tipPanel.fillForm((Contract) null);
    }

}
