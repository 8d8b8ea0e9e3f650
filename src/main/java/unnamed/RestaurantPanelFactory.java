/*
 * Builds the restaurant panel through AccessManager from a RestLogic obtained with copyCount;
 * failures of that build are declared as PanelException.
 */
package unnamed;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.logic.RestLogic;

public final class RestaurantPanelFactory implements PanelFactory {

    @Override
    public final JPanel createPanel() throws PanelException {
        return AccessManager.getInstance().buildPanel(RestLogic.copyCount());
    }

}
