/*
 * Passes each action event to the wrapped listener first, then returns keyboard focus to the
 * owner's codBareField, so focus lands there whatever the wrapped listener did.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ChainedActionListener implements ActionListener {
    private ActionListener          listener;
    private TouchOrderPanel2        owner;

    ChainedActionListener(final TouchOrderPanel2 owner, final ActionListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    public final void actionPerformed(final ActionEvent event) {
        this.listener.actionPerformed(event);
        this.owner.codBareField.requestFocus();
    }
}
