/*
 * Handles a card read whose payload is the card string. If bill acceptance is active, it sends
 * listener code 704 with a message and stops. Otherwise it looks the customer up under "public"
 * and under each code in AppBootstrap.warnings, copies those balances into one bean, loads its
 * details and makes it the current customer with code 702. Each outcome commits. An SQLException
 * rolls back and closes the DB manager, and endSession runs once the try is entered.
 */
package unnamed;

import java.sql.SQLException;

import ro.prinezo.utils.noarch.Logger;

final class CardAuthListener implements Handler {

    private CashkioskController controller;

    CardAuthListener(CashkioskController controller) {
        this.controller = controller;

    }

    @Override
    public final void handle(Object payload) {
        // payload must be a String, otherwise the cast throws ClassCastException.
        String card = (String) payload;
        Logger.logDebugVerbose(CashkioskController.class.getName(), "Citit card : " + card);
        CashkioskController ctrl = this.controller;


        // This return comes before the try, so no lookup, commit or endSession happens on this
        // path.
        if (ctrl.billAcceptEnabled.get()) {
            ctrl.notifyObjectListeners(704, CashkioskController.formatMessage(MessageKey.tranzactieInLucru));
            return;
        }
        try {
            PromotionManager.ensureConnection();
            ClientBean searchClient = ctrl.findCustomerByCard(card, "public");

            if (searchClient != null) {
                ctrl.currentCustomer.get();
                ctrl.setCurrentCustomer(null);
                ctrl.setLastActivityTime(System.currentTimeMillis());

                // For each extra code, a customer found under that code gives its balance for that
                // code to searchClient, so one bean carries every balance; codes with no match are
                // skipped.
                for (String prepedCode : AppBootstrap.warnings) {
                    ClientBean other = ctrl.findCustomerByCard(card, prepedCode);
                    if (other != null) {
                        searchClient.putBalance(prepedCode, other.getBalance(prepedCode));

                    }
                }
                searchClient.cardCode = card;
                CashkioskController.loadCustomerDetails(searchClient);
                ctrl.setCurrentCustomer(searchClient);

                Logger.logDebug(ctrl, "S-a autentificat : " + searchClient.clientName
                        + " CAS " + searchClient.casCode + " card " + card
                        + " sold " + searchClient.getBalance("public")
                );
                ctrl.notifyObjectListeners(702, searchClient);

                ctrl.notifyStatus(CashkioskController.formatMessage(MessageKey.introduBancnota));

            } else {
                Logger.logWarning(ctrl, "Card not found in DB : " + card);

                ctrl.notifyStatus(CashkioskController.formatMessage(MessageKey.cardNegasit));
            }
            // Reached after both a found and an unknown card, so the session's work is committed
            // either way.
            ctrl.dbManager.commit();
        } catch (SQLException e1) {
            e1.printStackTrace();
            try {
                ctrl.dbManager.rollback();
            } catch (SQLException e2) {
                e2.printStackTrace();
            }
            ctrl.dbManager.close();
        } finally {
            ctrl.dbManager.endSession();

        }
    }
}
