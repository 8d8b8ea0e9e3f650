/*
 * Supplies read-only cell text for the order items list. Column 0 holds the description, plus the
 * name in parentheses when that name is a valid string. Column 1 holds the price label, and column
 * 2 the total formatted as money. Each value is wrapped in HTML with the configured font size; any
 * other column gets empty text.
 */
package unnamed;

import java.util.Vector;

import ro.prinezo.utils.noarch.Validators;

final class OrderItemRowRenderer implements TableDataSource {
	private OrderItemsListPanel panel;

	OrderItemRowRenderer(OrderItemsListPanel listPanel) {
		panel = listPanel;
	}

	@Override
	public final Object getValueAt(int rowIndex, int colIndex, Vector rows) {
		OrderLine line = (OrderLine) rows.elementAt(rowIndex);
		String text = "";
		switch (colIndex) {
		case 0:
			text = line.description;
			String pn;
			if (Validators.correctString(pn = line.name)) {
				text += " (" + pn + ")";
			}
			break;
		case 1:
			text += line.getPriceLabel();
			break;
		case 2:
			text += NumberFormatter.formatMoney2(line.getTotalValue());
			break;
		}
		// For example, fontSize 2 and text Soup produce <html><font size="+2">Soup</font></html>.
		return "<html><font size=\"+" + panel.owner.owner.config.fontSize
				+ "\">" + text + "</font></html>";
	}

	@Override
	public final boolean isValidCell(int rowIndex, int colIndex) {
		// No cell is editable, so setValueAt has nothing to do.
		return false;
	}

	@Override
	public final void setValueAt(Object value, int rowIndex, int colIndex, Vector rows) {		
	}

}
