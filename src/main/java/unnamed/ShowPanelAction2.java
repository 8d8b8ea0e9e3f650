/*
 * Button handler that runs RestGuiUtils.importPrices for the panel passed at construction; the
 * event itself is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

final public class ShowPanelAction2 implements ActionListener {
  private JPanel panel;

  public ShowPanelAction2(JPanel source) {
    panel = source;
  }

  @Override public final void actionPerformed(ActionEvent e) {
    RestGuiUtils.importPrices(panel);
  }
}
