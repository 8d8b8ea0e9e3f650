package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.modules.hotelanvelope.EditFisaPanel;

/**
 * Loads the chosen row into the detail fields for editing, takes it out of the table and recomputes
 * the totals; adding it again puts the edited row back.
 */
final class EditItemAction implements ActionListener {
    private JPopupMenu menu;
    private int rowIndex;
    private FisaRowMouseListener owner;

    EditItemAction(FisaRowMouseListener outer, JPopupMenu menu_outer, int rowIndex_outer){
	this.owner = outer;
	this.menu = menu_outer;
	this.rowIndex = rowIndex_outer;
    }

    @Override
    public final void actionPerformed(ActionEvent evt){
        // The popup is hidden first, so it does not stay open over the refreshed table.
        menu.setVisible(false);
        // The index was fixed when the menu opened, so any row change since then can make it point
        // at a different row.
        FisaRow data = (FisaRow)EditFisaPanel.getAnvelopeTm(this.owner.panel).getRow(rowIndex);
        EditFisaPanel.fillDetailsFromRow(this.owner.panel, data);
        EditFisaPanel.removeRow(this.owner.panel, rowIndex);
        EditFisaPanel.recalculateTotals(this.owner.panel);
    }
}
