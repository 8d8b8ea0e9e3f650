package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.modules.contracte.StatusContracte;

/**
 * Listener care activeaza campul cu numarul de zile pentru plata partiala
 * dupa starea optiunii de plata partiala, in panelul <code>StatusContracte</code>
 */
public final class PaymentDaysToggleListener implements ActionListener {
    private StatusContracte statusContract;

    /**
     * Constructorul<p>
     * @param parent  panelul <code>StatusContracte</code> care a instantiat acest listener
     */
    public PaymentDaysToggleListener(StatusContracte parent) {
        this.statusContract = parent;
    }

    // Listener Methods

    @Override
    public final void actionPerformed(ActionEvent evt) {
        // Editable and enabled both follow the partial-payment checkbox, so the days field is
        // greyed out and read-only whenever the option is off.
        StatusContracte.getNrZilePlataPartiala(statusContract).setEditable(
                StatusContracte.getPlataPartiala(statusContract).isSelected());
        StatusContracte.getNrZilePlataPartiala(statusContract).setEnabled(
                StatusContracte.getPlataPartiala(statusContract).isSelected());
    }

}
