/*
 * Refreshes the panel's clienti combo whenever it gains focus, so the list includes clients saved
 * since it was last shown.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class ClientFocusListener implements FocusListener {
    private RoomCheckinPanel panel;

    ClientFocusListener(final RoomCheckinPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void focusGained(final FocusEvent focusEvent) {
        this.panel.clienti.refresh();
    }

    @Override
    public final void focusLost(final FocusEvent focusEvent) {
    }
}
