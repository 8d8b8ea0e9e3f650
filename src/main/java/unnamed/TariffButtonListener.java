/*
 * Listener attached to the tariff button; its actionPerformed body is empty.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TariffButtonListener implements ActionListener {
    @Override
    public final void actionPerformed(ActionEvent ave) {
    }
}
