/*
 * Window listener for the keypad dialog: when the user closes it, the listener saves the dialog's
 * bounds on the FastSalePanel and clears the dialog reference. The next opening can then reuse
 * that place.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

final class KeypadWindowListener implements WindowListener {
  private FastSalePanel owner;

  KeypadWindowListener(FastSalePanel owner) {
    this.owner = owner;
  }

  @Override
  public final void windowOpened(WindowEvent w) {
  }

  @Override
  public final void windowClosing(WindowEvent w) {
    // Bounds must be read before the reference is cleared.
    owner.virtualKeypadBounds = owner.keypadDialog.getBounds();
    owner.keypadDialog = null;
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
