/*
 * Loads the panel's current client and opens the card dialog prefilled with the first card
 * holder's code and description. After confirmation, it saves the two entered card codes through
 * the subscription service. If the client cannot be loaded, nothing happens.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.modules.acces.gui.AccesFOPanel;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Validators;

/**
 * Action listener for editing the cards of the current client.
 */
public final class SaveClientCardsListener implements ActionListener {
    /**
     * The panel.
     */
    private AccesFOPanel panel;

    /**
     * Standard constructor.
     * 
     * @param panel
     *            The panel.
     */
    public SaveClientCardsListener(final AccesFOPanel panel) {
        this.panel = panel;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        Client c = ClientManager.getInstance().loadClient(AccesFOPanel.getIdClient(panel));
        if (c != null) {
            // Only the first card holder listed for the client is used, and get(0) needs the list
            // to hold at least one entry.
            ComboItem2 cardHolder =
                    SubscriptionService.getInstance()
                            .listCardHolders(AccesFOPanel.getIdClient(panel)).get(0);
            ClientCardsDialog d =
                    new ClientCardsDialog(UiUtils.mainFrame,
                            cardHolder.code, cardHolder.description);
            // card1 and card2 are the values the OK button copied from the dialog's two text
            // fields.
            String card1 = d.card1;
            String card2 = d.card2;
            // One code passing the check is enough; the other code is still passed to setCards as
            // entered, even if it fails the check.
            if (Validators.correctString(card1) 
                    || Validators.correctString(card2)) {
                if (DialogUtils
                        .confirm((Component) UiUtils.mainFrame,
                                "Salvam cardurile pentru clientul "
                                        + c, UiStrings.confirmare)) {
                    // The success message is shown before setCards runs, so it appears whatever
                    // the save then does.
                    DialogUtils.showError(
                            UiUtils.mainFrame,
                            UiStrings.operatieExecutata,
                            UiStrings.succes);
                    SubscriptionService.getInstance().setCards(
                            AccesFOPanel.getIdClient(panel), card1, card2);
                }
            } else {
                DialogUtils.showNimbusMessage(
                        UiUtils.mainFrame,
                        "Completati cel putin un card!",
                        UiStrings.operatieEsuata);
            }
        }
    }
}
