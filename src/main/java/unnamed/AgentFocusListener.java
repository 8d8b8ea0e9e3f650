/*
 * When the panel's agency combo gains focus, this listener calls selectEditorText on it; losing
 * focus does nothing.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class AgentFocusListener implements FocusListener {
    private ReservationPanel panel;
    
    @Override
    public final void focusGained(FocusEvent fe) {
	panel.agentii.selectEditorText();
    }
    
    @Override
    public final void focusLost(FocusEvent fe) {
    }
    
    AgentFocusListener(ReservationPanel rp) {
	panel = rp;
    }
}
