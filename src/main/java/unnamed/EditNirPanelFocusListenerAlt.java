/*
 * Forwards every focus loss on its component to EditNirPanel.recalcFromInvoiceFields for the panel
 * given at construction.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import ro.ixsanix.contabilitate.gui.EditNirPanel;

public final class EditNirPanelFocusListenerAlt extends FocusAdapter {
    private EditNirPanel editPanel;

    public EditNirPanelFocusListenerAlt(EditNirPanel panel) {
        this.editPanel = panel;
    }

    @Override
    public final void focusLost(FocusEvent event) {
        // The event itself is ignored, so focus moving to any other component triggers the
        // recalculation.
        EditNirPanel.recalcFromInvoiceFields(this.editPanel);
    }
}
