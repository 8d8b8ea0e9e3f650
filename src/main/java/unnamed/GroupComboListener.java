/*
 * Reloads the agency list in the panel's grup combo while keeping the current selection.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

final class GroupComboListener implements ActionListener {
    private RoomCheckinPanel grupCombo;

    GroupComboListener(final RoomCheckinPanel grupCombo) {
        super();
        this.grupCombo = grupCombo;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        // Only a real selection is saved and restored; for other states the list is left as is.
        if (LoggerFactory$1.anythingButAllSelected(this.grupCombo.grup)) {
            // The selection is read before replaceItemsForCombo swaps the items, because replacing
            // them can change what is selected.
            final Agency agency = (Agency)this.grupCombo.grup.getSelectedItem();
            LoggerFactory$1.replaceItemsForCombo(this.grupCombo.grup, HotelManager.getInstance().getAgencies(), true);
            // Selecting it again after the reload depends on the combo matching this object
            // against the new items.
            this.grupCombo.grup.setSelectedItem(agency);
        }
    }
}
