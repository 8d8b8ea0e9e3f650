package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the list of active notifications when the notification icon of the footer bar is clicked.
 */
final class LogoMouseListener extends MouseAdapter {

	@Override
	public final void mouseClicked(MouseEvent e) {
		NotificationUi.showNotificationDialog();
	}
}
