/*
 * Bound to one number button of a NumberPickerDialog: a click stores that button's number in the
 * dialog's selected field and then disposes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NumberPickerButtonListener implements ActionListener {
    private Integer value;
    private NumberPickerDialog dialog;

    NumberPickerButtonListener(NumberPickerDialog kt, Integer integer) {
        dialog = kt;
        value = integer;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        dialog.selected = value.intValue();
        dialog.dispose();
    }
}
