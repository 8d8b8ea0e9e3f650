/*
 * Renders hotel rooms in the LocationsPanel2 layout. The legend maps four room states to white,
 * orange, red and light gray. getColorsFor returns a two-color pair for each order.
 */
package unnamed;

import java.awt.Color;
import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.gui.touch2.TouchMain2;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;

/**
 * 
 * 	Tableframe renderer for the HOTEL business functionality (by ROOMS).
 */
public final class HotelLocationPanel extends LocationsPanel2 {
	public HotelLocationPanel(RestLogic logic, TouchMain2 main, Vector v) {
		super(logic, main, v);
	}

	@Override
	public final JPanel buildLegendPanel() {
		return new LegendPanel(new String[] { "Libera", "Cazari", "Checkout", "Virtuala" }, new Color[] { Color.WHITE, Color.ORANGE, Color.RED,
				Color.LIGHT_GRAY }, 1);
	}

	@Override
	public final Color[] getColorsFor(final Order o, final StockRecord _waiter) {
		// Without a calendar entry, the room is drawn as status 1, and the background of that
		// status style becomes the first color.
		ReservationDetails cal = HotelManager.getInstance().fetchCalendar(o.getId(), o.getTable());
		if (cal == null) {
			// no calendar entry: use default values
			cal = new ReservationDetails();
			cal.status = 1;
			cal.id = -1;
		}
		Color[] cols = new Color[2];
		cols[0] = HotelManager.getInstance().statusStyle(cal.status).background;
		cols[1] = Color.WHITE;
		final ItemKey table = RestLogic.copyCount().getTableSafe(Integer.valueOf(o.getTable()));
		// The checks run in order. An active table overrides the status color with light gray on
		// dark gray. Otherwise a visible table gets magenta, a locked one blue and any other green
		// as the second color.
		if (table.active) {
			cols[1] = Color.DARK_GRAY;
			cols[0] = Color.LIGHT_GRAY;
		} else if (table.visible) {
			cols[1] = Color.MAGENTA;
		} else if (table.locked) {
			cols[1] = Color.BLUE;
		} else {
			cols[1] = Color.GREEN;
		}

		return cols;
	}

}
