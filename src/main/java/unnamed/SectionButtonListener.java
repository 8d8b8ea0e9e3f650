/*
 * Handles one filter button in the split dialog. It turns every button on the same side black,
 * marks itself red as the current choice, and passes its raw label text to that side's callback.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;

final class SectionButtonListener implements ActionListener {
	private Vector buttons;

	private JButton button;

	private StringConsumer callback;

	private String label;

	SectionButtonListener(SplitProductsDialog dialog, Vector alist, JButton btn, StringConsumer callback, String text) {
		this.buttons = alist;
		this.button = btn;
		this.callback = callback;
		this.label = text;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		SplitProductsDialog.resetButtonColors(buttons);
		button.setForeground(Color.RED);

		callback.accept(label);
	}
}
