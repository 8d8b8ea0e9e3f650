package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Deletes the circle only when the model allows its name to be removed, and shows a message
 * otherwise.
 */
final class DeleteItemListener implements ActionListener {

  private CircleFig table;

  DeleteItemListener(CircleFig table1) {
    table = table1;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    ModelFacade plansa = table.owner.getModel();
    if (plansa.canDelete(table.nume)) {
      table.deleteFromModel();
    } else {
      JOptionPane.showMessageDialog(plansa.getFrame(), "NU se poate sterge : \"" + table.nume + "\"");
    }
  }
}
