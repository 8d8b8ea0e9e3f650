package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Switches the left table between the grouped and the expanded view.
 */
final class LeftToggleListener implements ActionListener {
	private SplitProductsDialog dialog;

	private JButton button;

	LeftToggleListener(SplitProductsDialog dialog, JButton button) {
		this.dialog = dialog;
		this.button = button;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		dialog.isDesfasuratLeft = !dialog.isDesfasuratLeft;
		button.setText(SplitProductsDialog.toggleLabel(dialog.isDesfasuratLeft));
		SplitProductsDialog.reloadTables(dialog);
	}
}
