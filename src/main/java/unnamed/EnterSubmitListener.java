package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JDialog;
import javax.swing.JTextField;

/**
 * On Enter the field text is appended to target and the dialog is closed. Text already in the
 * buffer is kept.
 */
public final class EnterSubmitListener implements KeyListener
{
	private StringBuffer target;
	private JTextField field;
	private JDialog dialog;

	public EnterSubmitListener(final StringBuffer target,final JTextField comp,final JDialog dialog)
	{
		this.target = target;
		this.field = comp;
		this.dialog = dialog;
	} // public EnterSubmitListener(final StringBuffer target, final JTextField comp, final JDialog dialog)

	public final void keyTyped(KeyEvent e)
	{
	}

	/**
	 * Enter is handled in keyPressed because keyTyped events carry no key code.
	 */
	public final void keyPressed(KeyEvent e)
	{ 
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			this.target.append(this.field.getText());
			this.dialog.dispose();
		} // if (e.getKeyCode()==KeyEvent.VK_ENTER)
	} 

	public final void keyReleased(KeyEvent e)
	{ 
	} 
} // final class EnterSubmitListener implements KeyListener
