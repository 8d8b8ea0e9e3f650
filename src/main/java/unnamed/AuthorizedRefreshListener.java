/*
 * Calls owner.logic.showTableCodes only after AccessManager authenticates a user. A null result,
 * as from a failed login, does nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AuthorizedRefreshListener implements ActionListener {
    AuthorizedRefreshListener(RoomCheckinPanel handler) {
        this.owner = handler;
    }

    private RoomCheckinPanel owner;

    public final void actionPerformed(ActionEvent e) {
        User2 user = AccessManager.getInstance().authenticate(MainWindow.mainFrame, AppSettings2.getInstance().allowPasswords);
        if (user != null)
            owner.logic.showTableCodes();
    }
}
