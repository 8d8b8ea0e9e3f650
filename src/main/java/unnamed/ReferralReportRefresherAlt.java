package unnamed;

import ro.ixsanix.restaurant.gui.clinica.BileteTrimitereReport;

/**
 * Reloads the patient combo of the referral tickets report from the client manager; registered
 * for client event 41, raised when a person is added.
 */
public final class ReferralReportRefresherAlt implements Notifiable {

    private BileteTrimitereReport report;

    public ReferralReportRefresherAlt(BileteTrimitereReport report) {
        this.report = report;
    }

    @Override
    public final void onNotify() {
        BileteTrimitereReport.getClientsComboModel(report).setItems(ClientManager.getInstance().getPersFizice());
    }
}
