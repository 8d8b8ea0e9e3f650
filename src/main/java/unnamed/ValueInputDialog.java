/*
 * Modal numeric-entry dialog. The constructor builds the keypad, seeded with initVal when given,
 * and the OK and Cancel buttons, but shows nothing. showCentered lays these out, queues a focus
 * request for the keypad, centres the dialog over the parent and shows it. When it returns, cancel
 * is false only if OK was pressed, and result then holds the keypad's valueS.
 */
package unnamed;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public final class ValueInputDialog extends JDialog
{
	public ValueInputDialog(final Frame m, final boolean maxIsMinMinusOne, final Double initVal, final String title, final boolean isBCS)
	{
		super(m, title, true);
		parentFrame = m;
		kp = new NumericKeypadWithValue(maxIsMinMinusOne, isBCS);
		// With a null initVal the keypad keeps its own starting value.
		if (initVal != null)
			kp.setValue(initVal.doubleValue());
		this.ok = new JButton("<html><center><font color=\"red\" size=\"+2\">OK</font><br>&nbsp;</center></html>");
		ok.addActionListener(new ValueInputOkListener(this));
		// Non-focusable buttons keep keyboard focus on the keypad.
		ok.setFocusable(false);
		ok.setForeground(Color.RED);
		cancelButton = new JButton("<html><center><font color=\"red\" size=\"+2\">CANCEL</font><br>&nbsp;</center></html>");
		cancelButton.addActionListener(new ValueInputCancelListener(this));
		cancelButton.setFocusable(false);
		cancelButton.setForeground(Color.RED);
	}

	/**
	 * Must be called after construction; it blocks until the modal dialog is disposed.
	 */
	public final void showCentered()
	{
		getContentPane().setLayout(new MigLayout("", "grow", "[][grow][]"));		
		getContentPane().add(kp, "growx, span 2, wrap");
		getContentPane().add(cancelButton, "growx");
		getContentPane().add(ok, "growx, wrap");
		getContentPane().setFocusable(true);
		getContentPane().requestFocus();
		getContentPane().requestFocusInWindow();

		// Queued rather than called directly: the modal setVisible below pumps events, so the
		// focus request runs once the dialog is actually showing.
		SwingUtilities.invokeLater(new ValueInputFocusTask(this));

		this.pack();
		final int w = this.getWidth();
		final int h = this.getHeight();
		int x = 0;
		int y = 0;
		if (parentFrame != null)
		{
			final int parentW = parentFrame.getWidth();
			final int parentH = parentFrame.getHeight();
			// Example: parent at (0, 0) sized 1024x768 and dialog 400x300 give x = 312 and y =
			// 234.
			x = parentFrame.getX() + (parentW - w) / 2;
			y = parentFrame.getY() + (parentH - h) / 2;
		}
		if (x < 0)
			x = 0;
		if (y < 0)
			y = 0;
		this.setBounds(x, y, w, h);
		setVisible(true);
	}

	public NumericKeypadPanel kp;
	public JButton ok;

	private JButton cancelButton;
	/**
	 * Stays true unless ValueInputOkListener runs, so closing by Cancel reads as cancelled.
	 */
	public boolean cancel = true;
	public String result = "";
	private Frame parentFrame;
}
