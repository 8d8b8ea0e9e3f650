package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the split dialog; every move was already saved when it was made.
 */
final class ConfirmSplitListener implements ActionListener {
	private SplitProductsDialog dialog;

	ConfirmSplitListener(SplitProductsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		dialog.dispose();
	}
}
