package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import ro.ixsanix.contabilitate.gui.EditNirPanel;

public final class NirPanelKeyListener implements KeyListener {
    private EditNirPanel panel;
    
    public NirPanelKeyListener(EditNirPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public final void keyTyped(KeyEvent e) {
    }
    
    @Override
    public final void keyPressed(KeyEvent e) {
    }
    
    @Override
    public final void keyReleased(KeyEvent e) {
        switch (e.getKeyCode()) {
            // Key code 10 is Enter. A valid entry is added, the list refreshed, the fields
            // cleared, totals updated, and focus moved back to the first field. An invalid entry
            // shows an error.
            case 10:
                if (EditNirPanel.isEntryValid(this.panel)) {
                    EditNirPanel.addCurrentEntry(this.panel);
                    EditNirPanel.refreshEntries(this.panel);
                    EditNirPanel.clearEntryFields(this.panel);
                    EditNirPanel.updateTotals(this.panel);
                    EditNirPanel.getFirstEntryField(this.panel).requestFocus();
                    break;
                } else {
                    EditNirPanel.showEntryError(this.panel);
                }
        }
    }
}
