package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.logic.RestLogic;

/**
 * Action handler opening the administration window for the restaurant logic.
 */
public final class RestLogicActionListener implements ActionListener {
    /**
     * {@inheritDoc}
     */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        // Opens the administration window for the shared logic.
        RestGuiUtils.show(RestLogic.copyCount());
    }
}
