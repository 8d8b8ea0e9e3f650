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
            // On Enter, a known barcode selects its product, fills the unit, name,
            // VAT, warehouse and prices, and moves focus to the quantity field. An unknown barcode
            // shows an error.
            case KeyEvent.VK_ENTER:
                if (EditNirPanel.selectProductByBarcode(this.panel)) {
                    EditNirPanel.commitQuantity(this.panel);
                    EditNirPanel.commitPrice(this.panel);
                    EditNirPanel.selectProductStock(this.panel);
                    EditNirPanel.fillPriceFields(this.panel);
                    EditNirPanel.getQuantityField(this.panel).requestFocus();
                    break;
                } else {
                    EditNirPanel.showEntryError(this.panel);
                }
        }
    }
}
