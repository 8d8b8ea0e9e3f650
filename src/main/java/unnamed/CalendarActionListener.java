/*
 * Applies the panel's tariff setting to the current calendar entry, then redraws the panel for the
 * same table and waiter.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CalendarActionListener implements ActionListener {
    private RoomCheckinPanel panel;

    CalendarActionListener(final RoomCheckinPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        // An idCalendar of zero or below means no calendar entry is bound, so there is nothing to
        // flag.
        if (this.panel.idCalendar <= 0) {
            return;
        }
        if (this.panel.tarifFieldsEnabled && this.panel.order != null) {
            // Clicks the marcaj button in code before the flag is stored, so its handler runs
            // against the current order first.
            this.panel.marcaj.doClick();
        }
        HotelManager.getInstance().setFlag(this.panel.idCalendar, this.panel.tarifFieldsEnabled);
        // Passing the panel's own table and waiter reloads the panel so it shows the new flag.
        this.panel.setTableAndWaiter(this.panel.table, this.panel.waiter);
    }
}
