package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.livrari.LivrariMainPanel;

/**
 * "Raport X" button of the delivery screen: after a fresh login with the "group_bo_users"
 * permission (or the allowAllReports setting) prints the X report of the current period.
 */
public final class ReportPrintListener implements ActionListener {
    private LivrariMainPanel mainPanel;
    private LivrariMainPanel secondPanel;

    public ReportPrintListener(final LivrariMainPanel mainPanel, final LivrariMainPanel secondPanel) {
        this.mainPanel = mainPanel;
        this.secondPanel = secondPanel;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        if (!LivrariMainPanel.canLeavePanel(this.mainPanel)) {
            return;
        }
        final StockRecord authRecord = AccessManager.getInstance().authenticate(UiUtils.mainFrame, AppSettings3.getInstance().allowPasswords, true);
        if (authRecord == null) {
            DialogUtils.showInfo(UiStrings.utilizatorSauParolaIncorecta, UiStrings.nuPotContinua);
            return;
        }
        if (AccessManager.getInstance().hasPermission(authRecord.id, "group_bo_users") || AppSettings3.getInstance().allowAllReports) {
            RestGuiUtils.printReport(this.secondPanel, this.mainPanel.logic, LivrariMainPanel.readPrintMode(this.mainPanel), authRecord);
        } else {
            DialogUtils.showInfo(UiStrings.nuAvetiDreptTiparireRaport, UiStrings.nuPotContinua);
        }
    }
}
