/*
 * Modal dialog that wraps a ClientPanel and links the panel back to itself so the panel's buttons
 * can close it. It then centres itself over the parent and shows itself.
 */
package unnamed;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Modal dialog used to pick a client.
 * 
 */
public final class ClientPickerDialog extends JDialog {

	public ClientPanel panel;

	public ClientPickerDialog(JFrame parent) {
		super(parent, true);
		setTitle("Alegeti clientul");
		panel = new ClientPanel();
		panel.dialog = this;
		add(panel);
		pack();
		// Center!
		int w = getWidth();
		int h = getHeight();
		int pw = 0;
		int ph = 0;
		int startX = 0;
		int startY = 0;
		if (parent != null) {
			pw = parent.getWidth();
			ph = parent.getHeight();
			startX = parent.getX() + (pw - w) / 2;
			startY = parent.getY() + (ph - h) / 2;
		}
		if (startX < 0)
			startX = 0;
		if (startY < 0)
			startY = 0;
		setBounds(startX, startY, w, h);
		// For a modal dialog, setVisible blocks until the dialog is disposed, so the constructor
		// returns only after OK or cancel.
		setVisible(true);
	}

}
