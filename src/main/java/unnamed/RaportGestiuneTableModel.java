/*
 * Provides cell values for the stock-management report table, one StockRow per row. The first
 * column holds code and reference suffix and the second the name. After that come quantity and
 * amount pairs for opening, in, out and closing. Quantities get three decimals. Each amount goes
 * through RaportGestiunePanel.pickValueFor, which receives both the price and the value field and
 * chooses which one is shown; the result is then formatted as money.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.stocks.gui.RaportGestiunePanel;

public final class RaportGestiuneTableModel implements TableDataSource {
	private RaportGestiunePanel panel;

	public RaportGestiuneTableModel(final RaportGestiunePanel panelRef) {
		panel = panelRef;
	}

	@Override
	public final void setValueAt(final Object aValue, final int row, final int column, final Vector list) {
	}

	@Override
	public final boolean isValidCell(final int row, final int column) {
		return false;
	}

	@Override
	public final Object getValueAt(final int row, final int column, final Vector list) {
		final StockRow rowData = (StockRow) list.elementAt(row);
		switch (column) {
		case 0:
			// The HTML markup lets one cell show the code in bold above the reference suffix in
			// italics.
			return "<html><b>" + rowData.code + "</b><br/><i>" + rowData.getReferenceSuffix() + "</i></html>";
		case 1:
			return rowData.name;
		case 2:
			return AppUtils.formatThreeDecimals(rowData.openQuantity);
		case 3:
			return AppUtils.formatMoney2(RaportGestiunePanel.pickValueFor(panel, rowData.openPrice, rowData.openValue));
		case 4:
			return AppUtils.formatThreeDecimals(rowData.inQuantity);
		case 5:
			return AppUtils.formatMoney2(RaportGestiunePanel.pickValueFor(panel, rowData.inPrice, rowData.inValue));
		case 6:
			return AppUtils.formatThreeDecimals(rowData.outQuantity);
		case 7:
			return AppUtils.formatMoney2(RaportGestiunePanel.pickValueFor(panel, rowData.outPrice, rowData.outValue));
		case 8:
			return AppUtils.formatThreeDecimals(rowData.closeQuantity);
		case 9:
			return AppUtils.formatMoney2(RaportGestiunePanel.pickValueFor(panel, rowData.closePrice, rowData.closeValue));
		}
		// Any column outside 0 to 9 yields null.
		return null;
	}
}
