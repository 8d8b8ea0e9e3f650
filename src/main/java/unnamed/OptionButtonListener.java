/*
 * Button listener for OptionDialog that records the option object bound to its button as the
 * dialog's selection, then closes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OptionButtonListener implements ActionListener {
    private Object value;
    private OptionDialog owner;

    OptionButtonListener(OptionDialog owner, Object value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // The selection is set before dispose, so it is already in place when the dialog closes.
        owner.selected = value;
        owner.dispose();
    }
}
