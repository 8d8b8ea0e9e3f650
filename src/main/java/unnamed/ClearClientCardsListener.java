package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.modules.acces.gui.AccesFOPanel;

/**
 * Action listener associating the first subscription with the current client.
 */
public final class ClearClientCardsListener implements ActionListener {
    /**
     * Active parent.
     */
    private AccesFOPanel panel;

    /**
     * Standard constructor.
     * 
     * @param panel
     *            Enclosing panel.
     */
    public ClearClientCardsListener(final AccesFOPanel panel) {
        this.panel = panel;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        // The class name aside, this only associates the first subscription with the client id the
        // panel holds.
        AccesFOPanel.associateFirstSubscription(AccesFOPanel.getIdClient(panel));
    }
}
