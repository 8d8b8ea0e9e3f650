/*
 * Closes the dialog that holds a GroupsSelectorPanel by disposing its parent dialog; unlike the
 * confirm listener, it never calls markSaved.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.config.gui.GroupsSelectorPanel;

public final class DialogCancelListener implements ActionListener{
  private GroupsSelectorPanel panel;
  public DialogCancelListener(GroupsSelectorPanel panel){
    this.panel = panel;
  }
  @Override
  public final void actionPerformed(final ActionEvent e){
    GroupsSelectorPanel.getParentDialog(panel).dispose();
  }
}
