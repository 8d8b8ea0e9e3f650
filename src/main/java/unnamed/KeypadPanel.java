/*
 * Numeric keypad panel laid out as a four-by-three grid of buttons. Digit buttons share
 * ValueActionListener, OK uses KeypadOkListener and the arrow button uses BackspaceActionListener;
 * each listener gets this panel. Observers registered through addListener are kept in listeners,
 * which KeypadOkListener walks on OK.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

public final class KeypadPanel extends JPanel
{
	/**
	 * Vector allows duplicates, so a listener added twice receives onOk twice.
	 */
	public final void addListener(final KeypadListener2 l)
	{
		listeners.add(l);
	}

	public KeypadPanel(int fontSize)
	{
		this.fontSize = fontSize;
		setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.insets = new Insets(0, 7, 7, 7);
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.gridx = 0;
		constraints.gridy = 0;
		// Rows from top: 7-8-9, 4-5-6, 1-2-3, then OK-0-backspace, the usual calculator order.
		add(createDigitButton(7), constraints);
		constraints.gridx = 1;
		constraints.gridy = 0;
		add(createDigitButton(8), constraints);
		constraints.gridx = 2;
		constraints.gridy = 0;
		add(createDigitButton(9), constraints);
		constraints.gridx = 0;
		constraints.gridy = 1;
		add(createDigitButton(4), constraints);
		constraints.gridx = 1;
		constraints.gridy = 1;
		add(createDigitButton(5), constraints);
		constraints.gridx = 2;
		constraints.gridy = 1;
		add(createDigitButton(6), constraints);
		constraints.gridx = 0;
		constraints.gridy = 2;
		add(createDigitButton(1), constraints);
		constraints.gridx = 1;
		constraints.gridy = 2;
		add(createDigitButton(2), constraints);
		constraints.gridx = 2;
		constraints.gridy = 2;
		add(createDigitButton(3), constraints);
		// The bottom row drops the 7-pixel bottom inset, so nothing pads the panel's lower edge.
		constraints.insets = new Insets(0, 7, 0, 7);
		constraints.gridx = 0;
		constraints.gridy = 3;
		final JButton okButton = new JButton("OK");
		// OK is drawn bold and two points larger than the digits.
		okButton.setFont(new Font(null, Font.BOLD, fontSize + 2));
		okButton.setForeground(Color.RED);
		okButton.addActionListener(new KeypadOkListener(this));
		// Buttons are non-focusable so that clicking them leaves keyboard focus wherever it was.
		okButton.setFocusable(false);
		add(okButton, constraints);
		constraints.gridx = 1;
		constraints.gridy = 3;
		add(createDigitButton(0), constraints);
		constraints.gridx = 2;
		constraints.gridy = 3;
		final JButton backButton = new JButton("<-");
		backButton.addActionListener(new BackspaceActionListener(this));
		backButton.setFocusable(false);
		add(backButton, constraints);
	}

	/**
	 * Every digit button gets its own ValueActionListener built from the panel only; the digit
	 * itself appears only in the button's label.
	 */
	private JButton createDigitButton(int i)
	{
		final JButton digitButton = new JButton(String.valueOf(i));
		digitButton.setFont(new Font(null, Font.PLAIN, fontSize));
		digitButton.addActionListener(new ValueActionListener(this));
		digitButton.setFocusable(false);
		return digitButton;
	}

	/**
	 * Read directly by KeypadOkListener, which iterates it in insertion order.
	 */
	Vector<KeypadListener2> listeners = new Vector<KeypadListener2>();
	private int fontSize;
}
