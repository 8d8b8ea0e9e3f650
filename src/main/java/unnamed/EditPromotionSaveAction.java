package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.promo.gui.EditPromotionPanel;

/**
 * The Add button's handler: delegates to the panel's static addPromotion.
 */
public final class EditPromotionSaveAction implements ActionListener {
	private EditPromotionPanel panel;

	public EditPromotionSaveAction(EditPromotionPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		EditPromotionPanel.addPromotion(panel);
	}
}
