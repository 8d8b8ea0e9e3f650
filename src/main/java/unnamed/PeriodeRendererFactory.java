package unnamed;

import java.awt.Color;

import ro.ixsanix.restaurant.modules.acces.gui.AccesFOPanel;

/**
 * Row colours of the subscription periods table of the access screen, by period status, as the
 * legend under it shows: 1 active (green), 2 to be renewed (blue), 3 in grace (yellow),
 * 4 suspended (red); any other status keeps the table background.
 */
public final class PeriodeRendererFactory implements ColorProvider {
	private AccesFOPanel panel;

	public PeriodeRendererFactory(AccesFOPanel panel) {
		this.panel = panel;
	}

	@Override
	public final Color colorAt(int row) {
		PeriodEntry entry = (PeriodEntry) AccesFOPanel.getPerioadeTableModel(panel).data.elementAt(row);
		if (entry != null) {
			switch (entry.periodStatus) {
			case 1:
				return Color.GREEN;
			case 2:
				return Color.BLUE;
			case 3:
				return Color.YELLOW;
			case 4:
				return Color.RED;
			default:
				break;
			}
		}
		return Color.WHITE;
	}
}
