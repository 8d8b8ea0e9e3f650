package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.modules.acces.gui.AccesFOPanel;

/**
 * Interrupts a subscription period now: the period ends today and the days left are carried
 * over to a new period of the same subscription (SubscriptionService.closePeriod).
 */
final class StopActionListener implements ActionListener {
	private PeriodEntry reservation;
	private RowPopupMenuListener popupListener;

	StopActionListener(RowPopupMenuListener popupListener, PeriodEntry reservation) {
		this.popupListener = popupListener;
		this.reservation = reservation;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		if (!DialogUtils.confirm(popupListener.parentComponent,
				"Intrerupem perioada",
                UiStrings.confirmare))
			return;

		if (!SubscriptionService.getInstance().closePeriod(reservation, DateUtils.nowTimestamp())) {
			DialogUtils.showNimbusMessage(popupListener.parentComponent,
					UiStrings.operatieEsuata, UiStrings.nuPotContinua);
		}
		AccesFOPanel.reloadPeriodsFor(popupListener.panel);
	}
}
