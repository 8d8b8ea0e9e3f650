/*
 * Cancel handler for the consumption-voucher form: it always resets the form, and only when a
 * voucher was loaded for editing does it also drop that voucher and reactivate the panel's action.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.stocks.gui.AddBonConsumPanel;

public final class AddBonConsumCancelListener implements ActionListener {
	private AddBonConsumPanel panel;

	public AddBonConsumCancelListener(AddBonConsumPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		AddBonConsumPanel.resetForm(panel);
		if (AddBonConsumPanel.getBonConsum(panel) != null) {
			AddBonConsumPanel.clearBonConsum(panel);
			AddBonConsumPanel.getAction(panel).activate();
		}
	}
}
