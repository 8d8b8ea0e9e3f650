package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import ro.ixsanix.facturi.gui.RaportIesiriPanel;

/**
 * Selecting the products combo text on focus makes typing replace the old filter.
 */
public final class ProduseComboFocusListener implements FocusListener {
    private RaportIesiriPanel panel;

    public ProduseComboFocusListener(RaportIesiriPanel panel) {
        this.panel = panel;
    }

    @Override
    public void focusLost(FocusEvent e) {
    }

    @Override
    public void focusGained(FocusEvent e) {
        RaportIesiriPanel.getProduseCombo(this.panel).selectEditorText();
    }
}
