package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.j256.ormlite.logger.LoggerFactory$1;

/**
 * "+" next to the group combo of the reservation form: reloads the groups and leaves none chosen,
 * for a reservation that starts a new group.
 */
final class GroupAddListener implements ActionListener {
    private ReservationPanel form;

    GroupAddListener(ReservationPanel form) {
        this.form = form;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        LoggerFactory$1.replaceItemsForCombo(form.grup, HotelManager.getInstance().getAgencies(), true);
        form.grup.setSelectedIndex(-1);
    }
}
