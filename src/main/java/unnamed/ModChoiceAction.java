/*
 * Handles one mode button by copying the mode's id and label into the picker's selectedMode and
 * modPreparare fields and then disposing the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ModChoiceAction implements ActionListener {

    private ModePickerDialog dialog;
    private KeyValue2 mode;

    ModChoiceAction(ModePickerDialog dialog, KeyValue2 mode) {
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        dialog.selectedMode = mode.id;
        dialog.modPreparare = mode.label;
        dialog.dispose();
    }

}
