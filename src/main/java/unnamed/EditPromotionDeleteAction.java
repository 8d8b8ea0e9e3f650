/*
 * Button handler that calls the edit panel's static savePromotion with its panel on every click.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.promo.gui.EditPromotionPanel;

public final class EditPromotionDeleteAction implements ActionListener {
	private EditPromotionPanel panel;
	
	public EditPromotionDeleteAction(EditPromotionPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		EditPromotionPanel.savePromotion(panel);
	}
}
