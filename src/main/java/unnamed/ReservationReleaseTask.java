/*
 * Frees the table of the panel's current order. It marks the table's state through RestLogic and
 * runs the reservation release statement from RezervariDao with the table number.
 */
package unnamed;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.modules.rezervari.RezervariDao;

final class ReservationReleaseTask implements ReleaseCallback {
    private RoomCheckinPanel panel;

    ReservationReleaseTask(final RoomCheckinPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void releaseTable() {
        try {
            // The panel must have an order, since its table number is read here.
            final int table = this.panel.order.getTable();
            RestLogic.copyCount().setTableState(table, true);
            final RezervariDao dao = HotelManager.getInstance().getDao();
            // The table number is bound to the statement's first parameter before it runs.
            dao.releaseTableStatus.setInt(1, table);
            dao.releaseTableStatus.execute();
        } catch (Throwable thrown) {
            // Any failure, checked ones included, propagates unchanged through rethrow, since
            // releaseTable declares no checked exceptions.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
