/*
 * Window listener for the keyboard dialog: when the user closes it, the listener saves the
 * dialog's bounds on the FastSalePanel and clears the dialog reference. The next toggle then opens
 * a fresh dialog at the same place.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

final class KeyboardWindowListener implements WindowListener {
  private FastSalePanel owner;

  KeyboardWindowListener(FastSalePanel owner) {
    this.owner = owner;
  }

  @Override
  public final void windowOpened(WindowEvent w) {
  }

  @Override
  public final void windowClosing(WindowEvent w) {
    // Bounds must be read before the reference is cleared.
    owner.virtualKeyboardBounds = owner.keyboardDialog.getBounds();
    owner.keyboardDialog = null;
  }

  @Override
  public final void windowClosed(WindowEvent w) {
  }

  @Override
  public final void windowIconified(WindowEvent w) {
  }

  @Override
  public final void windowDeiconified(WindowEvent w) {
  }

  @Override
  public final void windowActivated(WindowEvent w) {
  }

  @Override
  public final void windowDeactivated(WindowEvent w) {
  }

}
