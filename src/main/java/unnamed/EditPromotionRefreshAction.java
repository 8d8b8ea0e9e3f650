/*
 * Button handler that runs the edit panel's deletePromotion, clearPromotion and refresh in that
 * order. It then executes the panel's stored action, so that action sees the cleared and refreshed
 * panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.promo.gui.EditPromotionPanel;

public final class EditPromotionRefreshAction implements ActionListener {
	private EditPromotionPanel panel;

	public EditPromotionRefreshAction(EditPromotionPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {

		EditPromotionPanel.deletePromotion(panel);
		EditPromotionPanel.clearPromotion(panel);
		EditPromotionPanel.refresh(panel);
		EditPromotionPanel.getAction(panel).execute();
	}
}
