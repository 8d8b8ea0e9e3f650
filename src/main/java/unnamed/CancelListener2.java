/*
 * Cancel-button handler for the client picker: it resets the panel's selectedId to -1 and disposes
 * the dialog the panel belongs to.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener2 implements ActionListener
{
  private ClientPanel panel;

  CancelListener2(ClientPanel panel)
  {
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent ev)
  {
    panel.selectedId = -1;
    panel.dialog.dispose();
  }
}
