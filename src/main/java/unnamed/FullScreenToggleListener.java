/*
 * Switches the main window between undecorated full screen and normal window mode. The button's
 * own text is the only record of the current mode.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FullScreenToggleListener implements ActionListener {
	private LocationsPanel2  locationsPanel;

	/**
	 * Constructorul.
	 * 
	 * @param locationsPanel
	 */
	FullScreenToggleListener(LocationsPanel2 locationsPanel) {
		this.locationsPanel = locationsPanel;
	}

	@Override
	public final void actionPerformed(ActionEvent e_) {
		// The text is compared with fullScreenText; any other text, such as windowedText, goes to
		// the else branch.
		if (locationsPanel.fullScreenButton.getText().equalsIgnoreCase(
                                    LocationsPanel2.fullScreenText)) {
			RestGuiUtils.showUndecoratedFullScreen();
			locationsPanel.fullScreenButton.setText(LocationsPanel2.windowedText);
		} else {
			// Only leaving full screen may require a login; entering it never does. When login
			// fails the text stays unchanged.
			StockRecord stockRecord = null;
			if (AppSettings3.getInstance().authForWindowMode)
				stockRecord = AccessManager.getInstance().requestLogin(
						UiUtils.mainFrame, AppSettings3.getInstance().authOptions);
			if ((stockRecord != null) || (!AppSettings3
                                    .getInstance().authForWindowMode)) {
				RestGuiUtils.showMainWindow();
				locationsPanel.fullScreenButton.setText(LocationsPanel2.fullScreenText);
			}
		}
	}
}
