package unnamed;

import javax.swing.SwingUtilities;

/**
 * Takes a card code sent by a card reader (event 701) while a card read dialog is open: keeps the
 * code in the buffer and closes the dialog.
 */
public final class CardReadListener implements Handler {
	private StringBuffer buffer;
	private final CardReadDialog dialog;

	public CardReadListener(StringBuffer buffer, CardReadDialog dialog) {
		this.buffer = buffer;
		this.dialog = dialog;
	}

	@Override
	public final void handle(Object item) {
		synchronized (buffer) {
			buffer.setLength(0);
			buffer.append(String.valueOf(item));
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				dialog.dispose();
			}
		});
	}
}
