/*
 * Refreshes the group combo with the agencies from HotelManager while keeping the current choice:
 * the selected Agency is saved, the items are replaced and the same object is selected again.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComboBox;

/**
 * Reload the privates groups combo from the HotelManager 
 * 
 */
final class GroupComboReloadListener implements ActionListener {
	private ReservationPanel form;

	GroupComboReloadListener(ReservationPanel form) {
		this.form = form;
	}
	public void actionPerformed(ActionEvent e) {
		// Runs only when LoggerFactory$1.anythingButAllSelected accepts the combo's current
		// selection.
		if (LoggerFactory$1.anythingButAllSelected(form.grup)) {
			Agency sel = (Agency) form.grup.getSelectedItem();

			Vector<Agency> v = HotelManager.getInstance().getAgencies();
			LoggerFactory$1.replaceItemsForCombo(form.grup, v, true);
			form.grup.setSelectedItem(sel);
		}
	}
}
