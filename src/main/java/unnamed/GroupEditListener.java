package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.j256.ormlite.logger.LoggerFactory$1;

/**
 * "Modifica" next to the group combo of the reservation form: reloads the groups, keeping the
 * chosen one selected.
 */
final class GroupEditListener implements ActionListener {
    private ReservationPanel form;

    GroupEditListener(ReservationPanel form) {
        this.form = form;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (LoggerFactory$1.anythingButAllSelected(form.grup)) {
            Object group = form.grup.getSelectedItem();
            LoggerFactory$1.replaceItemsForCombo(form.grup, HotelManager.getInstance().getAgencies(), true);
            form.grup.setSelectedItem(group);
        }
    }
}
