package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComponent;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.modules.acces.gui.AccesFOPanel;

/**
 * Action listener for loading a tag with the card code read from the panel.
 */
public final class LoadTagListener implements ActionListener {
    /**
     * The graphical parent of the panel.
     */
    private JComponent parent;

    /**
     * The enclosing panel.
     */
    private AccesFOPanel panel;

    /**
     * Standard constructor.
     * 
     * @param panel
     *            The enclosing panel.
     * @param parent
     *            The graphical parent of the panel.
     */
    public LoadTagListener(final AccesFOPanel panel,
            final JComponent parent) {
        this.panel = panel;
        this.parent = parent;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        Vector users = RestLogic.copyCount().getFoUsers();
        // A front-office user is needed because the tag is loaded under the id of the first user
        // in the list.
        if (users.size() == 0) {
            DialogUtils.showNimbusMessage(UiUtils.mainFrame,
                    "Adaugati un ospatar", UiStrings.nuPotContinua);
            return;
        }
        int uidRest = ((StockRecord) users.get(0)).id;
        // The card code is read before asking for confirmation, so the prompt shows the exact code
        // that will be loaded.
        String code = AccesFOPanel.readCardCodeFor(panel);
        if (DialogUtils.confirm(this.parent,
                "Incarcam TAG cu cod " + code, UiStrings.confirmare)) {
            SubscriptionService.getInstance().loadTariffByCard(code,
                    this.parent, uidRest, AccesFOPanel.cachedCardListeners);
        }
    }
}
