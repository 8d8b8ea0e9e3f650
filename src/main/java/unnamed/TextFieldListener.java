/*
 * Keypad listener tying a NumericKeypadPanel to a ValueInputDialog. Digit, backspace and cancel
 * events re-read the panel's text and, when it parses as a double, pass it with the base value to
 * RestGuiUtils.applyValue. OK and clear both click the dialog's OK button.
 */
package unnamed;

import ro.prinezo.utils.noarch.Validators;

final class TextFieldListener implements KeypadListener2 {
  private NumericKeypadPanel target;
  private Double baseValue;
  private ValueInputDialog dialog;

  TextFieldListener(NumericKeypadPanel source, Double baseValue, ValueInputDialog dialog) {
    target = source;
    this.baseValue = baseValue;
    this.dialog = dialog;
  }

  private void applyInput() {
    String valueCorrect = target.valueS;
    // Text that fails the double check is ignored, leaving the panel as it is.
    if(Validators.correctDouble(valueCorrect)) {
      Double d = Double.parseDouble(valueCorrect); 
      RestGuiUtils.applyValue(d, baseValue, target);
    }
  }

  @Override public final void onDigit(int digit) {
    applyInput();
  }

  @Override public final void onOk() {
    dialog.ok.doClick();
  }

  @Override public final void onBackspace() {
    applyInput();
  }

  @Override public final void onCancel() {
    applyInput();
  }

  @Override public final void onClear() {
    dialog.ok.doClick();
  }
}
