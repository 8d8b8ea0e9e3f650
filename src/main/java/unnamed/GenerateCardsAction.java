/*
 * Button handler that obtains the promotion manager instance and opens the card generation dialog
 * with the given panel as parent.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

final class GenerateCardsAction implements ActionListener {
	private JPanel panel;

	GenerateCardsAction(JPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {

		PromotionManager.getInstance();
		PromotionManager.showGenerateDialog(panel);
	}

}
