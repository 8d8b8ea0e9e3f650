package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * Reloads the group combo and selects a new empty group in it
 * 
 */
final class NewGroupListener implements ActionListener {
	private ReservationPanel form;

	NewGroupListener(ReservationPanel form) {
		this.form = form;
	}
	/**
	 * Reloads the groups and then selects a new Agency that HotelManager did not return, so the
	 * combo shows an unsaved group.
	 */
	public void actionPerformed(ActionEvent e) {
		Agency g = new Agency();
		Vector<Agency> v = HotelManager.getInstance().getAgencies();
		LoggerFactory$1.replaceItemsForCombo(form.grup, v, true);
		form.grup.setSelectedItem(g);
	}
}
