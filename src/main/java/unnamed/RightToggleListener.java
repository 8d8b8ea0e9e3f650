package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Switches the right table between the grouped and the expanded view.
 */
final class RightToggleListener implements ActionListener {
	private SplitProductsDialog dialog;

	private JButton button;

	RightToggleListener(SplitProductsDialog dialog, JButton button) {
		this.dialog = dialog;
		this.button = button;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		dialog.isDesfasuratRight = !dialog.isDesfasuratRight;
		button.setText(SplitProductsDialog.toggleLabel(dialog.isDesfasuratRight));
		SplitProductsDialog.reloadTables(dialog);
	}
}
