/*
 * Forwards each button press to AddProductiePanel.addProdus for the panel given at construction
 * and ignores the event itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.AddProductiePanel;

public final class AddProductieAction implements ActionListener {

    private AddProductiePanel panel;

    public AddProductieAction(AddProductiePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        AddProductiePanel.addProdus(panel);
    }

}
