package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Moves the products selected in the left table to the client chosen on the right.
 */
final class MoveRightListener implements ActionListener {
	private SplitProductsDialog dialog;

	MoveRightListener(SplitProductsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		SplitTableMouseListener.moveSelected(dialog, dialog.leftTable, dialog.clientIndexRight);
	}
}
