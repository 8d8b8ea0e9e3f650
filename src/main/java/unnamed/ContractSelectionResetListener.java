package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.modules.contracte.StatusContracte;

/**
 * <code>ActionListener</code> pentru panelul <code>StatusContracte</code><p>
 * Listenerul va reseta formularul de adaugare
 */
public final class ContractSelectionResetListener implements ActionListener {
    private StatusContracte statusContract;

    /**
     * Constructorul<p>
     * @param parent  panelul <code>StatusContracte</code> care a instantiat acest listener
     */
    public ContractSelectionResetListener(StatusContracte parent) {
        this.statusContract = parent;
    }

    // Listener Methods

    @Override
    public final void actionPerformed(ActionEvent evt) {
        // A null entry puts the form back into add mode, since the save listener adds when
        // getToEdit is null.
        statusContract.fillForm((SubscriptionEntry) null);
    }

}
