package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import ro.ixsanix.restaurant.modules.contracte.StatusContracte;

/**
 * Mouse-Adapter pentru campul de card din <code>StatusContracte</code>:
 * la dublu-click cere codul si il completeaza in formular
 */
public final class ContractAutoFillListener extends MouseAdapter {
    private StatusContracte statusContract;

    /**
     * @param parent  <code>StatusContracte</code> care a instantiat acest listener
     */
    public ContractAutoFillListener(StatusContracte parent) {
        this.statusContract = parent;
    }

    // Listener Methods

    @Override
    public final void mouseClicked(MouseEvent evt) {
        int clicks = evt.getClickCount();

        // Clicks 2, 4, 6 pass and 3 or 5 do not, so a triple click does not ask twice. The code
        // from askAuthCode replaces whatever the card field held.
        if (clicks >= 2 && (clicks % 2) == 0) {
            String card = StatusContracte.askAuthCode();
            StatusContracte.getCard(statusContract).setText(card);
        }
    }
}
