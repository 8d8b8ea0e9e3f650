package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Moves the products selected in the right table to the client chosen on the left.
 */
final class MoveLeftListener implements ActionListener {
	private SplitProductsDialog dialog;

	MoveLeftListener(SplitProductsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		SplitTableMouseListener.moveSelected(dialog, dialog.rightTable, dialog.clientIndexLeft);
	}
}
