/*
 * Connects a numeric keypad to a value. After each digit, backspace or clear, the keypad's current
 * text is checked by Validators and, if it is a valid double, passed with the target to
 * RestGuiUtils.applyValue. Both OK and Cancel click the dialog's ok button.
 */
package unnamed;

import ro.prinezo.utils.noarch.Validators;

final class ValueFieldListener implements KeypadListener2 {

    private NumericKeypadPanel field;
    private Double target;
    private ValueInputDialog dialog;

    ValueFieldListener(NumericKeypadPanel field, Double target, ValueInputDialog dialog) {
        this.field = field;
        this.target = target;
        this.dialog = dialog;
    }

    private void applyValue() {
        String valueS = field.valueS;
        // Text rejected by correctDouble is skipped, so nothing is applied for that key.
        if (Validators.correctDouble(valueS)) {
            double value = Double.parseDouble(valueS);
            RestGuiUtils.applyValue(target, value, field);
        }
    }

    @Override
    public final void onDigit(int d) {
        applyValue();
    }

    @Override
    public final void onOk() {
        dialog.ok.doClick();
    }

    @Override
    public final void onBackspace() {
        applyValue();
    }

    @Override
    public final void onClear() {
        applyValue();
    }

    @Override
    public final void onCancel() {
        dialog.ok.doClick();
    }
}
