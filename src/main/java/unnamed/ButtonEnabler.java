/*
 * Turns a Boolean passed to handle into the button's enabled state; any other object, including
 * null, leaves the button as it is.
 */
package unnamed;

import javax.swing.JButton;

final class ButtonEnabler implements Handler {

    private JButton button;

    ButtonEnabler(JButton button) {
        this.button = button;
    }

    @Override
    public final void handle(Object object) {
        if (object instanceof Boolean) {
            button.setEnabled((Boolean) object);
        }
    }
}
