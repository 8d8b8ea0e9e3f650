package unnamed;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal choice dialog helper; the instance fields are not used by its static methods.
 */
public final class OptionDialog2 {
	public int quantity;
	public int discount;
	public int taxGroup;
	public Timestamp startTime;
	public Timestamp endTime;
	
	/**
	 * show dialog allowing the user to choose from several options. Returns the
	 * chosen option
	 * 
	 * @param owner
	 *            requested owner for created dialog
	 * @param options
	 *            options to show
	 * @param title
	 *            dialog title
	 * @param message
	 *            message to display
	 * @return the chosen option
	 */
	public static String showChoice(final Component owner,
			final String message, final String title, final String[] options) {
		// Single-slot array so the button callback can store the choice for this method to return.
		final String[] result = new String[1];
		final JDialog dialog;
		final JLabel label;
		final JPanel buttons;

		// create the components
		final JPanel panel = new JPanel(new GridBagLayout());
		label = new JLabel(message);
		// A non-null owner must be a JFrame or the cast throws ClassCastException.
		dialog = (owner != null) ? new JDialog((JFrame) owner, true)
				: new JDialog((Frame) null, true);
		dialog.setModal(true);
		// Closing the window leaves result[0] null, so callers must handle a null choice.
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.setTitle(title);
		dialog.setLayout(new GridBagLayout());
		{
			GridBagConstraints gc = new GridBagConstraints();
			gc.fill = GridBagConstraints.BOTH;
			gc.insets = new Insets(2, 2, 2, 2);
			gc.weightx = 1;
			gc.weighty = 1;
			gc.gridheight = 1;
			gc.gridwidth = 1;
			gc.anchor = GridBagConstraints.CENTER;
			gc.gridx = 0;
			gc.gridy = 0;
			dialog.add(panel, gc);
		}

		// Packed and positioned once here, then again after the buttons are added so the final
		// size is right.
		dialog.pack();
		dialog.setLocationRelativeTo(owner);

		// add the components
		{
			GridBagConstraints gc = new GridBagConstraints();
			gc.fill = GridBagConstraints.BOTH;
			gc.anchor = GridBagConstraints.CENTER;
			gc.insets = new Insets(3, 3, 3, 3);
			gc.weightx = 1;
			gc.weighty = 1;
			gc.gridx = 0;
			gc.gridy = 0;
			panel.add(label, gc);
			gc.gridy++;
			gc.weighty = 0;
			// Every button shares one listener that writes the chosen label and disposes the
			// dialog.
			buttons = buildButtons(options, new DialogChoiceHandler(result,
					dialog));
			panel.add(buttons, gc);
		}

		dialog.pack();
		dialog.setLocationRelativeTo(owner);
		dialog.setResizable(false);
		// Modal: blocks here until the dialog is disposed.
		dialog.setVisible(true);

		return result[0];
	}
	
	/**
	 * create panel with buttons for the given options
	 */
	private static JPanel buildButtons(final String[] options,
			final ChoiceCallback notifyTarget) {

		// create the components
		final JPanel panel = new JPanel(new GridBagLayout());

		// add the components
		{
			GridBagConstraints gc = new GridBagConstraints();
			// Buttons keep their natural size and are laid out in one row, one column per option.
			gc.fill = GridBagConstraints.NONE;
			gc.anchor = GridBagConstraints.CENTER;
			gc.insets = new Insets(2, 2, 2, 2);
			gc.weightx = 1;
			gc.weighty = 1;
			gc.gridx = 0;
			gc.gridy = 0;
			final ButtonActionListener listener = new ButtonActionListener(
					notifyTarget);
			for (int i = 0; i < options.length; i++) {
				final JButton button = new JButton(options[i]);
				button.addActionListener(listener);
				panel.add(button, gc);
				gc.gridx++;
			}
		}

		return panel;
	}
}
