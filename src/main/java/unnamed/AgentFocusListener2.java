/*
 * Refreshes the panel's agentii combo each time it gains focus, so agents added elsewhere appear
 * before the user picks one.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class AgentFocusListener2 implements FocusListener {
    private RoomCheckinPanel panel;

    AgentFocusListener2(final RoomCheckinPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void focusGained(final FocusEvent focusEvent) {
        this.panel.agentii.refresh();
    }

    @Override
    public final void focusLost(final FocusEvent focusEvent) {
    }
}
