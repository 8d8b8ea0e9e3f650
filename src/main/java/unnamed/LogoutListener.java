/*
 * Logout button handler that hands logout to the touch screen that owns the table map.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LogoutListener implements ActionListener {
    private TableMapPanel owner;

    LogoutListener(TableMapPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        this.owner.parent.logout();
    }
}
