package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.modules.acces.gui.AccesFOPanel;
import ro.ixsanix.utils.Client;

/**
 * Action listener for refreshing the currently selected client.
 */
public final class RefreshClientListener implements ActionListener {
    /**
     * The accesFO panel;
     */
    private AccesFOPanel panel;

    /**
     * Standard constructor.
     * 
     * @param panel
     *            The accesFO panel.
     */
    public RefreshClientListener(final AccesFOPanel panel) {
        this.panel = panel;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        // The client is reloaded by id so that changes saved elsewhere show up. The card display
        // is then refreshed for the card currently held.
        Client c =
                ClientManager.getInstance().loadClient(
                        AccesFOPanel.getIdClient(panel));
        AccesFOPanel.setIdClient(panel, AccesFOPanel.selectClientFor(panel, c));
        AccesFOPanel.handleCardFor(panel,
                AccesFOPanel.getCurrentCard(panel));
    }
}
