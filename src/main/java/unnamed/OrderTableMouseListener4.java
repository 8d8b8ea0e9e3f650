package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * A click on a line of the order table selects it: its quantity goes to the keypad display and
 * the return button is enabled for it.
 */
final class OrderTableMouseListener4 extends MouseAdapter {

	private OrderPanel2 owner;

	OrderTableMouseListener4(final OrderPanel2 owner) {
		this.owner = owner;
	}

	@Override
	public final void mouseClicked(final MouseEvent e) {
		final int row = ((JTable) e.getSource()).rowAtPoint(e.getPoint());
		if (row == -1) {
			return;
		}
		owner.kb_mode = OrderPanel2.KB_MODE_CANT;
		owner.entry = owner.tableModel.getSale(row);
		owner.produsCurent = null;
		owner.cantitateCurenta = owner.entry.basePrice + owner.entry.extraPrice;
		OrderPanel2.formatQuantityLabel(owner.selectie, owner.truncFormat.format(owner.cantitateCurenta), owner.entry.name);
		// Only lines already sent can be returned: a line sent by Marcaj was saved and carries its sale id.
		if (!owner.entry.modifierIds.isEmpty()) {
			OrderPanel2.enableReturn(owner);
		} else {
			owner.disableReturn();
		}
	}

}
