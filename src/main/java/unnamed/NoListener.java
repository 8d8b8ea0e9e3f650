/*
 * No button handler for confirmScrollable: writes false into slot 0 of the shared result array,
 * then disposes the modal dialog so setVisible returns and the caller reads that slot.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

final class NoListener implements ActionListener
{	
	private boolean resultBuffer[];
	private JDialog dialog;
	
   NoListener(final boolean[] resultBuffer,final JDialog dialog)
   {
   	this.resultBuffer = resultBuffer ;
   	this.dialog = dialog;
   } // NoListener(final boolean[] resultBuffer,dialog)

   public final void actionPerformed(ActionEvent evt)
   {
   	this.resultBuffer[0]=false;
   	this.dialog.dispose ();
   	
   } // method
} // final class NoListener implements ActionListener
