package unnamed;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * Splash window shown while the program starts: the logo, a progress bar and a status line.
 */
public final class ProgressDialog extends JWindow {
	public JProgressBar progressBar;
	private JLabel statusLabel;

	public ProgressDialog(ImageIcon icon) {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createLineBorder(java.awt.Color.GRAY));
		panel.add(new JLabel(icon), BorderLayout.CENTER);

		JPanel bottom = new JPanel(new BorderLayout());
		progressBar = new JProgressBar();
		statusLabel = new JLabel(" ");
		bottom.add(progressBar, BorderLayout.NORTH);
		bottom.add(statusLabel, BorderLayout.SOUTH);
		panel.add(bottom, BorderLayout.SOUTH);

		getContentPane().add(panel);
		pack();
	}

	public final void setStatusText(String text) {
		statusLabel.setText(text);
	}

	/**
	 * Shows or hides the window from the event thread, whatever thread calls it.
	 */
	public final void setWindowVisible(boolean visible) {
		SwingUtilities.invokeLater(new VisibilityUpdater(this, visible));
	}
}
