/*
 * Button listener for ColumnPickerDialog that writes its column name into the dialog's selected
 * field and then disposes the dialog, so the choice is ready to read once the window is gone.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ColumnPickAction implements ActionListener {
   private String value;
   private ColumnPickerDialog dialog;

   ColumnPickAction(ColumnPickerDialog dialog, String value) {
      this.dialog = dialog;
      this.value = value;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      this.dialog.selected = this.value;
      this.dialog.dispose();
   }
}
