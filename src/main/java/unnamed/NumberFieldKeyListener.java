/*
 * On Enter in the number field, looks the text up as a phone number through ClientManager. A match
 * selects that client in the panel's combo and moves focus to OK; no match moves focus to cancel.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JTextField;

import ro.ixsanix.utils.Client;

final class NumberFieldKeyListener implements KeyListener {
	private JTextField numberField;

	private JButton cancel;

	private JButton ok;

	private ClientPanel panel;

	NumberFieldKeyListener(ClientPanel panel, JTextField numberField, JButton cancel,
			JButton ok) {
		super();
		this.panel = panel;
		this.numberField = numberField;
		this.cancel = cancel;
		this.ok = ok;
	}

	@Override
	public final void keyPressed(KeyEvent e) {
	}

	@Override
	public final void keyReleased(KeyEvent e) {
	}

	@Override
	public final void keyTyped(KeyEvent e) {
		// Enter reaches keyTyped as the '\n' key char; the other two callbacks do nothing.
		if (e.getKeyChar() == '\n') {
			ClientManager cm = ClientManager.getInstance();
			Client oneByKey;
			if ((oneByKey = cm.findClientByPhone(numberField.getText())) == null) {
				cancel.requestFocus();
				return;
			}
			ok.requestFocus();
			panel.clienti.setSelectedItem(oneByKey);
		}
	}
}
