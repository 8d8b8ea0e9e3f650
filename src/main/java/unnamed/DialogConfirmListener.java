/*
 * Marks a GroupsSelectorPanel as saved and then disposes its parent dialog, so the mark is already
 * set when the dialog closes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.config.gui.GroupsSelectorPanel;

public final class DialogConfirmListener implements ActionListener{
  private GroupsSelectorPanel panel;

  public DialogConfirmListener(GroupsSelectorPanel panel){
    this.panel = panel;
  }
  @Override
  public final void actionPerformed(final ActionEvent e){
    GroupsSelectorPanel.markSaved(panel);
    GroupsSelectorPanel.getParentDialog(panel).dispose();
  }
}
