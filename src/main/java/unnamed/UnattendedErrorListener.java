package unnamed;

import javax.swing.SwingUtilities;

/**
 * The interactive error listener: every logged error is also shown to the user in a message
 * dialog, on the event thread so that the thread that logged it is not held up.
 */
public final class UnattendedErrorListener implements ExceptionCallback {
	@Override
	public final void handleError(final Throwable t, final String message) {
		if (t == null) {
			return;
		}
		final String text = "<html>" + (message != null ? message : "") + "<br>" + t.toString() + "</html>";
		SwingUtilities.invokeLater(() -> DialogUtils.showError(UiUtils.mainFrame, text, "Eroare"));
	}
}
