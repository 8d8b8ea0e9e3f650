package unnamed;

import ro.ixsanix.restaurant.gui.clinica.BileteTrimitereReport;

/**
 * Reloads the patient combo of the referral tickets report from the client manager; registered
 * for client event 42, raised when a company or a person is added or changed.
 */
public final class ReferralReportRefresher implements Notifiable {

    private BileteTrimitereReport report;

    public ReferralReportRefresher(BileteTrimitereReport report) {
        this.report = report;
    }

    @Override
    public final void onNotify() {
        BileteTrimitereReport.getClientsComboModel(report).setItems(ClientManager.getInstance().getPersFizice());
    }
}
