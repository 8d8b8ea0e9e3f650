/*
 * When its component gains focus, selects the whole text of the panel's code field, so the next
 * typing replaces it.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import ro.ixsanix.contabilitate.gui.EditNirPanel;

public final class NirPanelFocusListener extends FocusAdapter {
    private EditNirPanel panel;
    
    public NirPanelFocusListener(EditNirPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public final void focusGained(FocusEvent e) {
        String s;
        // An empty field is left alone. Otherwise the selection runs from 0 to the text length,
        // e.g. "1234" selects offsets 0 to 4.
        if ((s = EditNirPanel.getCodeField(this.panel).getText()).length() > 0) {
            EditNirPanel.getCodeField(this.panel).setSelectionStart(0);
            EditNirPanel.getCodeField(this.panel).setSelectionEnd(s.length());
        }
    }
}
