/*
 * Calls AddMeniuPanel.saveMenu on click, the same step MeniuSaveListener takes when no menu is
 * current yet.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.admin.meniuri.AddMeniuPanel;

public final class MeniuRefreshListener implements ActionListener {
	private AddMeniuPanel panel;

	public MeniuRefreshListener(final AddMeniuPanel panel) {
		this.panel = panel;
	}	
	
	@Override
	public final void actionPerformed(ActionEvent actionEvent) {
		AddMeniuPanel.saveMenu(panel);
	}
}
