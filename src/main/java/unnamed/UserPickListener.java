/*
 * Button action that stores the picked operator's id in the chooser dialog's selected field and
 * then disposes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UserPickListener implements ActionListener {

    private OperatorChooser dialog;
    private StockRecord     user;

    UserPickListener(OperatorChooser dialog, StockRecord user) {

      this.dialog = dialog;
      this.user = user;
    }

    public final void actionPerformed(ActionEvent ae) {

      // Set before dispose, so code reading selected after the dialog closes sees the id.
      dialog.selected = user.id;
      dialog.dispose();
    }
}
