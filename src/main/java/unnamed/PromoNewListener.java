/*
 * Listener attached to the new-promotion button; its actionPerformed body is empty.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PromoNewListener implements ActionListener {
    @Override
    public final void actionPerformed(ActionEvent ev) {
    }
}
