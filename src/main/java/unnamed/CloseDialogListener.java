/*
 * Button action that disposes the dialog given at construction; showHtmlInfo attaches it to its OK
 * button, which unblocks the modal setVisible call.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

final class CloseDialogListener implements ActionListener
{
	private JDialog dialog;
	CloseDialogListener(final JDialog dialog)
	{
		this.dialog = dialog;
	} // CloseDialogListener(JDialog)
	
   public final void actionPerformed(ActionEvent evt)
   {
   	this.dialog.dispose ();
   } // method
} // final class CloseDialogListener implements ActionListener
