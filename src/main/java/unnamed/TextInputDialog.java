package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Modal dialog that asks for a text, starting from the given one. After it closes, input holds
 * the text when OK was pressed and stays null when the dialog was cancelled or closed.
 */
final class TextInputDialog extends JDialog
{
	String input = null;

	TextInputDialog(Frame owner, Component relativeTo, String title, String text)
	{
		super(owner, title, true);
		final JTextArea area = new JTextArea(text != null ? text : "", 6, 30);
		area.setLineWrap(true);
		area.setWrapStyleWord(true);

		JButton ok = new JButton("OK");
		ok.addActionListener(e -> {
			input = area.getText();
			dispose();
		});
		JButton cancel = new JButton(Messages.renunta);
		cancel.addActionListener(e -> dispose());

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(area), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
		pack();
		setLocationRelativeTo(relativeTo);
		setVisible(true);
	}
}
