/*
 * Validates the subscription form of a StatusContracte panel. If the panel has no entry to edit,
 * it adds a new period for the card; otherwise it updates the entry being edited. It reads the
 * card, client, contract type, promotion and partial-payment fields. It rejects a card that is
 * already tied to the same contract type or to another client, then writes through
 * SubscriptionService. Afterwards the panel is reloaded, the form is reset and focus returns to
 * the card field.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.acces.contracte.ContracteDao;
import ro.ixsanix.restaurant.modules.contracte.StatusContracte;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * ActionListener Unnamed pentru salvarea/adaugarea unei perioade de abonament.
 */
public final class ContractSaveListener implements ActionListener {
    private StatusContracte statusContract;
    private JPanel panel;

    /**
     * Constructorul<p>
     * @param parent  panelul <code>StatusContracte</code> care a instantiat acest listener
     * @param parentPanel  panelul Ixsanix sau dialogul Ixsanix unde este afisat
     * <code>parent</code>
     */
    public ContractSaveListener(StatusContracte parent, JPanel parentPanel) {
        this.statusContract = parent;
        this.panel = parentPanel;
    }

    // Listener Methods

    @Override
    public final void actionPerformed(ActionEvent evt) {
        String owner = StatusContracte.getCard(statusContract).getText();
        String ref = "";
        Client client = (Client) StatusContracte.getClientiAddCombo(statusContract).getSelectedItem();
        Contract contract = (Contract) StatusContracte.getAbonamenteT(statusContract).getSelectedItem();

        int parentId = -1;      // cand "Toate", -1
        // parentId becomes the selected promotion's id only when anythingButAllSelected accepts
        // the promotion combo; otherwise it stays -1.
        if (LoggerFactory$1.anythingButAllSelected(StatusContracte.getPromotii(statusContract))) {

            Promotion promotion = (Promotion) StatusContracte.getPromotii(statusContract).getSelectedItem();
            parentId = promotion.id;
        }


        // With clientCardKeys on, the typed card is replaced by a key built from the client and
        // contract ids. For example, client 12 and contract 3 give "12_3", and that key is what
        // gets validated, checked for conflicts and stored.
        if (AppSettings.getInstance().clientCardKeys) {
            owner = client.getId() + "_" + contract.id;
        }

        boolean isPaymentPartial = StatusContracte.getPlataPartiala(statusContract).isSelected();
        // Stays -1 unless partial payment is ticked.
        int numarZilePlataPartiala = -1;

        if (isPaymentPartial) {
            // An invalid day count clears the field, focuses it and returns before any lookup or
            // write.
            if (!Validators.correctInteger(StatusContracte.getNrZilePlataPartiala(statusContract).getText())) {
                DialogUtils.showNimbusMessage(panel, "Numarul de zile pentru plata trebuie sa fie un numar", Messages.nuPotContinua);
                StatusContracte.getNrZilePlataPartiala(statusContract).setText("");
                StatusContracte.getNrZilePlataPartiala(statusContract).requestFocus();
                return;
            }
            numarZilePlataPartiala = Integer.parseInt(StatusContracte.getNrZilePlataPartiala(statusContract).getText());
        }

        if (Validators.correctString(owner)) {
            // All existing periods for this card are fetched once; both branches below check them
            // against the chosen client and contract.
            Vector wold = SubscriptionService.getInstance().findPeriodsByCard(owner);

            // Cazul adaugarii
            if (StatusContracte.getToEdit(statusContract) == null) {
                // The first conflicting period stops the save. A period conflicts if its graceDays
                // equals the chosen contract id, or if its renewals differs from the chosen client
                // id. A card the same client already uses for a different contract type passes.
                for (int i = 0; i < wold.size(); i++) {
                    SubscriptionEntry found = (SubscriptionEntry) wold.elementAt(i);

                    if (found.graceDays == contract.id) {
                        DialogUtils.showNimbusMessage(this.panel, "Acest card este deja definit pentru tipul de abonament selectat", Messages.nuPotContinua);
                        return;
                    }
                    if (found.renewals != client.getId()) {
                        DialogUtils.showNimbusMessage(this.panel, "Acest card este deja folosit de un alt client", Messages.nuPotContinua);
                        return;
                    }
                }

                // ref is always the empty string at this point.
                SubscriptionService.getInstance().addSubscription(client.getId(),
                        contract.id, parentId, owner, ref, isPaymentPartial, numarZilePlataPartiala);

            } // cazul salvarii (aka editarii)
            else {
                for (int i = 0; i < wold.size(); i++) {
                    SubscriptionEntry found = (SubscriptionEntry) wold.elementAt(i);

                    // Entries at the same position as the one being edited are skipped, so the
                    // edited period never conflicts with itself.
                    if (found.position != StatusContracte.getToEdit(statusContract).position) {
                        if (found.graceDays == contract.id) {
                            DialogUtils.showNimbusMessage(this.panel, "Acest card este deja definit pentru tipul de abonament selectat", Messages.nuPotContinua);
                            return;
                        }
                        if (found.renewals != client.getId()) {
                            DialogUtils.showNimbusMessage(this.panel, "Acest card este deja folosit de un alt client", Messages.nuPotContinua);
                            return;
                        }
                    }
                }

                // The edited entry is changed in memory first, and its fields then supply the
                // statement parameters. As in the checks above, renewals receives the client id
                // and graceDays the contract id.
                StatusContracte.getToEdit(statusContract).renewals = client.getId();
                StatusContracte.getToEdit(statusContract).graceDays = contract.id;
                StatusContracte.getToEdit(statusContract).owner = owner;
                StatusContracte.getToEdit(statusContract).reference = ref;
                StatusContracte.getToEdit(statusContract).parentId = parentId;
                StatusContracte.getToEdit(statusContract).active = isPaymentPartial;
                StatusContracte.getToEdit(statusContract).priority = numarZilePlataPartiala;

                SubscriptionService service = SubscriptionService.getInstance();
                SubscriptionEntry entry = StatusContracte.getToEdit(statusContract);
                try {
                    ContracteDao dao = service.getDao();
                    dao.updateClient.setInt(1, entry.renewals);
                    dao.updateClient.setInt(2, entry.graceDays);
                    dao.updateClient.setString(3, entry.owner);
                    dao.updateClient.setString(4, entry.reference);
                    // statusCode is passed through unchanged from the entry.
                    dao.updateClient.setInt(5, entry.statusCode);
                    // A parentId of -1 (no specific promotion) or 0 is stored as SQL NULL; only
                    // positive ids are written as integers.
                    if (entry.parentId > 0) {
                        dao.updateClient.setInt(6, entry.parentId);
                    } else {
                        dao.updateClient.setNull(6, Types.INTEGER);
                    }
                    // The partial-payment flag is stored as 1 or 0; the day count is stored as is,
                    // which is -1 when payment is not partial.
                    dao.updateClient.setInt(7, entry.active ? 1 : 0);
                    dao.updateClient.setInt(8, entry.priority);
                    // position identifies the edited period and is bound as the ninth and last
                    // parameter.
                    dao.updateClient.setInt(9, entry.position);
                    dao.updateClient.execute();
                    service.connection.commit();
                } catch (SQLException e) {
                    Logger.logException(service, e);
                    try {
                        service.connection.rollback();
                    } catch (SQLException e1) {
                        Logger.logException(service, e1);
                    }
                } finally {
                    // Released both after a commit and after a rollback.
                    service.connection.release();
                }
            }

            // Runs for both branches, and also after a rolled-back update, because the catch block
            // does not return.
            this.statusContract.refresh();
            this.statusContract.fillForm((SubscriptionEntry) null);
            StatusContracte.getCard(statusContract).requestFocus();

        } else {
            // Reached when correctString rejects the card text, or the composed key; nothing is
            // looked up or saved.
            DialogUtils.showNimbusMessage(this.panel, "Card incorect", Messages.nuPotContinua);
            StatusContracte.getCard(statusContract).setText("");
            StatusContracte.getCard(statusContract).requestFocus();
        }
    }

}
