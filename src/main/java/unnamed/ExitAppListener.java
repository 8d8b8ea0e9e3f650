/*
 * Exits the application through StringUtils.exitApp after the user confirms. The user must
 * authenticate first when exitNeedsAuth is set.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

/**
 * Confirms exit from the application.
 */
public final class ExitAppListener implements ActionListener {
	private JComponent component;

	public ExitAppListener(JComponent component) {
		this.component = component;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		StockRecord user = null;
		if (AppSettings3.getInstance().exitNeedsAuth) {
			user = AccessManager.getInstance().authenticate(
					UiUtils.mainFrame, AppSettings3.getInstance().loginOption);
		}
		// A null user while authentication is required ends without asking; declining the
		// confirmation also keeps the application open.
		if (user != null || !AppSettings3.getInstance().exitNeedsAuth) {
			if (DialogUtils.confirm(component,
					UiStrings.doritiSaInchidetiProgramul,
					UiStrings.confirmare)) {
				StringUtils.exitApp();
			}
		}
	}
}
