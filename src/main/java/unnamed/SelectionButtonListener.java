/*
 * Handles one choice button in an ItemPickerDialog. It records the choice's index in the dialog
 * and closes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectionButtonListener implements ActionListener {
    private SelectionItem selection;
    private ItemPickerDialog dialog;

    SelectionButtonListener(final ItemPickerDialog dialog, final SelectionItem selection) {
        this.dialog = dialog;
        this.selection = selection;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        // The index is stored before dispose, so that code reading selected after the dialog
        // closes sees the choice.
        this.dialog.selected = this.selection.index;
        this.dialog.dispose();
    }
}
