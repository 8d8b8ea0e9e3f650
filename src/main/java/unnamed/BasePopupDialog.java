package unnamed;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Dialog a popup is built on: owned by the frame or dialog it pops up over, so it stays above it.
 */
public class BasePopupDialog extends JDialog
{

	public BasePopupDialog(Frame frame, String title)
	{
		super(frame, title);
	}

	public BasePopupDialog(Dialog dialog, String title)
	{
		super(dialog, title);
	}
}
