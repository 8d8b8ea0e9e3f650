/*
 * Handles an action event by asking PrintersPanel to rebuild the given panel's in-memory data, and
 * does this on every event it receives.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.print.gui.PrintersPanel;

public final class ResetAction implements ActionListener
{
   private PrintersPanel panel;
   
   public ResetAction(PrintersPanel panel)
   {
      this.panel = panel;
   }
   
   /**
    * Reconstruieste 'in memory' datele.
    */
   public final void actionPerformed(ActionEvent aevt)
   {
	   PrintersPanel.rebuild(panel);     
   }

}
