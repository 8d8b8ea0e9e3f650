package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.logic.RestLogic;

/**
 * Action handler passing the restaurant logic to the printer.
 */
public final class RestLogicActionListener implements ActionListener {
    /**
     * {@inheritDoc}
     */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        // A fresh copy is printed on each click.
        Printer.print(RestLogic.copyCount());
    }
}
