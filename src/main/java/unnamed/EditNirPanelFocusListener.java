/*
 * Recalculates an EditNirPanel each time the component this listener is attached to loses focus.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import ro.ixsanix.contabilitate.gui.EditNirPanel;

public final class EditNirPanelFocusListener extends FocusAdapter {
    private EditNirPanel editPanel;

    public EditNirPanelFocusListener(EditNirPanel panel) {
        this.editPanel = panel;
    }

    @Override
    public final void focusLost(FocusEvent event) {
        // This is a static call on the stored panel, and it runs on every focus loss, temporary
        // ones included.
        EditNirPanel.recalcFromInvoiceFields(this.editPanel);
    }
}
