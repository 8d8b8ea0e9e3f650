/*
 * Button action that toggles the virtual keyboard dialog of a FastSalePanel. The first press
 * creates the dialog for the barcode field, and the next press saves its bounds and disposes it.
 * Bounds saved on close are reused when the dialog opens again.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class KeyboardToggleListener implements ActionListener {
  private FastSalePanel owner;

  KeyboardToggleListener(FastSalePanel owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    if (owner.keyboardDialog == null) {
      owner.keyboardDialog = FastSalePanel.createKeyboardDialog(owner, owner.codBareField);
      if (owner.virtualKeyboardBounds == null) {
        // Only on the very first opening is the position computed from the main frame's bounds;
        // later openings reuse the saved bounds.
        owner.virtualKeyboardBounds = UiUtils.computePopupBounds(owner.keyboardDialog, UiUtils.mainFrame.getBounds(), false, 75);
        owner.keyboardDialog.setBounds(owner.virtualKeyboardBounds);
      } else {
        owner.keyboardDialog.setBounds(owner.virtualKeyboardBounds);
      }
    } else {
      owner.virtualKeyboardBounds = owner.keyboardDialog.getBounds();
      owner.keyboardDialog.dispose();
      owner.keyboardDialog = null;
    }
  }
}
