/*
 * Maps ClientCard rows to the four card columns and writes edits of the start and stop codes back
 * through the promotions list's logic. Only columns 2 and 3 accept edits, as isValidCell states.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.promo.gui.PromotiiClientiList;

final class ClientCardTableModel implements TableDataSource {
	private ClientCardListPanel panel;

	ClientCardTableModel(ClientCardListPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void setValueAt(Object value, int rowIndex, int colIndex, Vector data) {
		ClientCard card = (ClientCard) data.elementAt(rowIndex);
		switch (colIndex) {
		case 2:
			String valueString = (String) value;
			// The comparison ignores case, so changing "a100" to "A100" is not saved. Any other
			// change updates both start fields, persists the card and repaints the whole table.
			if (!valueString.equalsIgnoreCase(card.cardStart)) {
				card.cardStart = valueString;
				card.startCode = valueString;
				PromotiiClientiList.getLogic(panel.list).updateCoupon(card);
				PromotiiClientiList.getModel(panel.list).fireTableDataChanged();
			}
			return;
		case 3:
			String value1 = (String) value;
			// Same rule as column 2, applied to the two stop fields.
			if (!value1.equalsIgnoreCase(card.cardStop)) {
				card.cardStop = value1;
				card.endCode = value1;
				PromotiiClientiList.getLogic(panel.list).updateCoupon(card);
				PromotiiClientiList.getModel(panel.list).fireTableDataChanged();
			}
			return;
		}

	}

	@Override
	public final boolean isValidCell(int rowIndex, int colIndex) {

		if (colIndex == 2 || colIndex == 3)
			return true;
		return false;
	}

	@Override
	public final Object getValueAt(int rowIndex, int colIndex, Vector data) {
		ClientCard card = (ClientCard) data.elementAt(rowIndex);
		switch (colIndex) {
		case 0:
			return card.client;
		case 1:
			return card.promotion;
		case 2:
			return card.cardStart;
		case 3:
			return card.cardStop;
		default:
			return null;
		}
	}
}
