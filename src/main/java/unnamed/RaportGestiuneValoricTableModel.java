/*
 * Supplies values for the valuation report table, one PlacedItem per row, in the same five-column
 * order as the print data model. The columns are the date formatted with
 * Formatters.DATE_FORMAT_RO, the name, and three amounts. Each amount is chosen and formatted by
 * the panel from a pair of item fields.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.stocks.gui.RaportGestiuneValoricPanel;
import ro.prinezo.utils.noarch.Formatters;

public final class RaportGestiuneValoricTableModel implements TableDataSource {
	private RaportGestiuneValoricPanel panel;

	public RaportGestiuneValoricTableModel(final RaportGestiuneValoricPanel dlg) {
		panel = dlg;
	}

	@Override
	public final void setValueAt(final Object value, final int row, final int column, final Vector list) {
	}

	@Override
	public final boolean isValidCell(final int row, final int column) {
		return false;
	}

	@Override
	public final Object getValueAt(final int row, final int column, final Vector list) {
		final PlacedItem pi = (PlacedItem) list.elementAt(row);
		switch (column) {
		case 0:
			return Formatters.DATE_FORMAT_RO.format(pi.date);
		case 1:
			return pi.name;
		case 2:
			return RaportGestiuneValoricPanel.formatValueFor(panel, pi.offsetX, pi.offsetY);
		case 3:
			return RaportGestiuneValoricPanel.formatValueFor(panel, pi.width, pi.height);
		case 4:
			return RaportGestiuneValoricPanel.formatValueFor(panel, pi.posX, pi.posY);
		}
		// Any column outside 0 to 4 gives null.
		return null;
	}
}
