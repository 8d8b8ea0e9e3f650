/*
 * Button handler that, when fired, asks PromotionManager to show its generate dialog over the
 * panel given at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

final public class ClearDataAction implements ActionListener {
  private JPanel panel;

  public ClearDataAction(JPanel source) {
    panel = source;
  }

  @Override public final void actionPerformed(ActionEvent e) {
    PromotionManager.getInstance();
    PromotionManager.showGenerateDialog(panel);
  }
}
