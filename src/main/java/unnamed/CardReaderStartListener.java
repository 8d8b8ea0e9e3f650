/*
 * Each action calls the static CardReaderInterface.refreshRestaurant, so no reader instance takes
 * part in the call.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.orders.CardReaderInterface;

/**
 * Scanez codul pe cartela
 */
public final class CardReaderStartListener implements ActionListener {
    public CardReaderStartListener(CardReaderInterface reader) {
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        CardReaderInterface.refreshRestaurant();
    }
}
