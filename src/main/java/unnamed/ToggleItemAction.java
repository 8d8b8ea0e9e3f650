/*
 * Toggles a string in a shared vector on each button press, adding it when absent and removing it
 * when present. It then tells the ButtonModeAction to show the button as selected exactly when the
 * vector holds the string.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;

final class ToggleItemAction implements ActionListener {

    private Vector items;
    private String item;
    private ButtonModeAction listener;
    private JButton button;

    ToggleItemAction(Vector items, String item, ButtonModeAction listener, JButton button) {
        this.items = items;
        this.item = item;
        this.listener = listener;
        this.button = button;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        if (items.contains(item)) {
            items.remove(item);
        } else {
            items.add(item);
        }
        // remove drops only the first match, so if the vector already held a duplicate, the button
        // stays selected after the removal.
        listener.setSelected(button, items.contains(item));
    }

}
