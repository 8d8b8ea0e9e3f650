package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import ro.ixsanix.restaurant.modules.contracte.TipContractePanel;

/**
 * Mouse-Listener pentru tabelul care listeaza tipurile de abonamente
 * (componenta a <code>TipContractePanel</code>)<p>
 * Listenerul va popula panelul cu datele abonamentului selectat
 */
public final class ContractTypeTableMouseListener implements MouseListener {
    private TipContractePanel panel;

    /**
     * Constructorul<p>
     * @param parent  <code>TipContractePanel</code> care a instantiat acest listener
     */
    public ContractTypeTableMouseListener(TipContractePanel parent) {
        this.panel = parent;
    }

    // Mouse Listener Methods

    @Override
    public final void mouseClicked(MouseEvent e) {
    }

    @Override
    public final void mouseEntered(MouseEvent e) {
    }

    @Override
    public final void mouseExited(MouseEvent e) {
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        // Acting on press means a double press selects without waiting for release; clicks of 3 or
        // more also load the row.
        int clicks = e.getClickCount();
        if (clicks >= 2) {
            int row = TipContractePanel.getTableComponent(panel).rowAtPoint(e.getPoint());
            // -1 means the press fell below the last row.
            if (row != -1) {
                // The row index from rowAtPoint is passed to the model directly, so the table view
                // must not be sorted or filtered.
                Contract contract = (Contract) TipContractePanel.getTableModel(panel).getRow(row);
                this.panel.fillForm(contract);
            }
        }
    }

}
