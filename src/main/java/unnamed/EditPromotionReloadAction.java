/*
 * Button handler that only calls the edit panel's static refresh with its stored panel, on every
 * click.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.promo.gui.EditPromotionPanel;

public final class EditPromotionReloadAction implements ActionListener {
	private EditPromotionPanel panel;

	public EditPromotionReloadAction(EditPromotionPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		EditPromotionPanel.refresh(panel);
	}
}
