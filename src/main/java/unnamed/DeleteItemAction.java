/*
 * Popup handler created by FisaRowMouseListener for a single row. It reaches the panel through its
 * owner's panel field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.modules.hotelanvelope.EditFisaPanel;

/**
 * Asks for confirmation, then removes the chosen row from the table and recomputes the totals.
 */
final class DeleteItemAction implements ActionListener {
private JPopupMenu menu;
/**
 * The row index is captured when the popup opens. It is not re-read when the item is chosen.
 */
private int rowIndex;
private FisaRowMouseListener owner;

DeleteItemAction(FisaRowMouseListener outer, JPopupMenu menu_outer, int rowIndex_outer){
	this.owner = outer;
	this.menu = menu_outer;
	this.rowIndex = rowIndex_outer;
    }

 @Override
 public final void actionPerformed(ActionEvent evt){
        // The popup is hidden before the confirmation dialog opens.
        menu.setVisible(false);
        if (DialogUtils.confirm(EditFisaPanel.getParent(this.owner.panel), "Doriti sa stergeti aceasta linie", UiStrings.confirmare)) {
            EditFisaPanel.removeRow(this.owner.panel, rowIndex);
            // Totals are recomputed after the removal so that they no longer include the deleted
            // row.
            EditFisaPanel.recalculateTotals(this.owner.panel);
        }
    }
}
