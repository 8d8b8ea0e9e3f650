/*
 * Reloads the agencies in the panel's grup combo, then selects an Agency that was just created.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GroupComboNewListener implements ActionListener {
    private RoomCheckinPanel grupCombo;

    GroupComboNewListener(final RoomCheckinPanel grupCombo) {
        super();
        this.grupCombo = grupCombo;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        // The new Agency is built before the reload and is not among the items getAgencies
        // returns.
        final Agency agency = new Agency();
        LoggerFactory$1.replaceItemsForCombo(this.grupCombo.grup, HotelManager.getInstance().getAgencies(), true);
        this.grupCombo.grup.setSelectedItem(agency);
    }
}
