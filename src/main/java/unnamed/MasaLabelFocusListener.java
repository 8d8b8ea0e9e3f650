/*
 * Selects the whole table name when the name field gains focus, so typing replaces the name
 * instead of adding to it.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class MasaLabelFocusListener implements FocusListener {
  private TableTimerPanel panel;

  MasaLabelFocusListener(TableTimerPanel panel1) {
    panel = panel1;
  }

  @Override
  public final void focusGained(FocusEvent e) {
    panel.masaLabel.setSelectionStart(0);
    panel.masaLabel.setSelectionEnd(panel.masaLabel.getText().length());
  }

  @Override
  public final void focusLost(FocusEvent e) {
  }
}
