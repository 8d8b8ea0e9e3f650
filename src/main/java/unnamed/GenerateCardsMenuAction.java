/*
 * Menu handler that opens the card generation dialog with the application's main frame as parent.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class GenerateCardsMenuAction implements ActionListener {
	@Override
	public final void actionPerformed(ActionEvent e) {
		PromotionManager.getInstance();
		PromotionManager.showGenerateDialog(UiUtils.mainFrame);
	}
}
