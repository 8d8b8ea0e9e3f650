/*
 * Colours each cell of the quick small-stocks table by the stock of the LocationRecord at that row
 * in the panel's table model. Stock above the warning level gives cyan. Stock above critical but
 * not above warning gives white, stock at or below critical gives yellow, and negative stock gives
 * orange. The text is black in every branch.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import ro.ixsanix.stocks.gui.QuickSmallStocksInMagaziePanel;

public final class QuickSmallStocksRowRenderer extends DefaultTableCellRenderer {
	final QuickSmallStocksInMagaziePanel panel;

	public QuickSmallStocksRowRenderer(final QuickSmallStocksInMagaziePanel panelRef) {
		super();
		panel = panelRef;
	}

	@Override
	public final Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus,
			final int row, final int column) {
		// Called first so the label already holds the value and default selection colours before
		// the branches below overwrite them.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		final LocationRecord location = (LocationRecord) QuickSmallStocksInMagaziePanel.getTableModel(panel).data.elementAt(row);
		// A negative stock wins over every other test: the row is orange whatever the levels hold.
		if (location.stock < 0) {
			setBackground(Color.ORANGE);
			setForeground(Color.BLACK);
		} else if (location.stock > location.criticalLevel) {
			if (location.stock > location.warningLevel) {
				setBackground(Color.CYAN);
				setForeground(Color.BLACK);
			} else {
				setBackground(Color.WHITE);
				setForeground(Color.BLACK);
			}
		} else if (location.stock <= location.criticalLevel) {
			setBackground(Color.YELLOW);
			setForeground(Color.BLACK);
		}
		return this;
	}
}
