/*
 * Closes the application after the user confirms, with a gate and an optional login first. The
 * main panel must allow leaving. When requireAdminLogin is set, AccessManager must return a
 * record. Only then is the confirmation asked, with secondPanel as its parent.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.livrari.LivrariMainPanel;

public final class ExitConfirmListener implements ActionListener {
    private LivrariMainPanel secondPanel;
    private LivrariMainPanel mainPanel;

    public ExitConfirmListener(final LivrariMainPanel mainPanel, final LivrariMainPanel secondPanel) {
        super();
        this.mainPanel = mainPanel;
        this.secondPanel = secondPanel;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        // Nothing else runs unless canLeavePanel agrees for the main panel.
        if (!LivrariMainPanel.canLeavePanel(this.mainPanel)) {
            return;
        }
        StockRecord authRecord = null;
        if (AppSettings3.getInstance().requireAdminLogin) {
            authRecord = AccessManager.getInstance().authenticate(UiUtils.mainFrame, AppSettings3.getInstance().allowPasswords);
        }
        // The && makes the confirmation dialog show only after the login check passes: either
        // authentication returned a record or no login is required.
        if ((authRecord != null || !AppSettings3.getInstance().requireAdminLogin) && DialogUtils.confirm(this.secondPanel, UiStrings.doritiSaInchidetiProgramul, UiStrings.confirmare)) {
            StringUtils.exitApplication();
        }
    }
}
