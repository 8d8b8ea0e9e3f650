/*
 * Yes button handler for confirmScrollable: sets slot 0 of the shared result array to true, then
 * disposes the modal dialog, which unblocks the caller reading that slot.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

final class YesListener implements ActionListener
{	
	private boolean[] resultBuffer;
	private JDialog dialog;
	
   YesListener(final boolean[] resultBuffer,final JDialog dialog)
   {
   	this.resultBuffer = resultBuffer ;
   	this.dialog = dialog;
   } // YesListener(final boolean[] resultBuffer,JDialog)

   public final void actionPerformed(ActionEvent evt)
   {
   	this.resultBuffer[0]=true;
   	this.dialog.dispose ();
   }
} // final class YesListener implements ActionListener
