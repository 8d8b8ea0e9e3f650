package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.orders.CardReaderInterface;

/**
 * Ce se intampla cand am terminat de scanat codul de pe cartela
 */
public final class CardReaderStopListener implements ActionListener {
    private CardReaderInterface reader;

    public CardReaderStopListener(CardReaderInterface reader) {
        this.reader = reader;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // Goes through the static helper with this reader.
        CardReaderInterface.promptWaiter(this.reader);
    }
}
