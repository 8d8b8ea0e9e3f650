/*
 * Saves a new serving order entry from the text field. Valid text is inserted with the sales
 * store's insertServing statement and committed, and listeners are notified. The panel is then
 * refreshed and the field cleared and focused for the next entry. Invalid text shows a warning
 * instead.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JPanel;
import javax.swing.JTextField;

import ro.ixsanix.restaurant.gui.OrdineServirePanel;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.store.cl.SalesImpl;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * 
 * Listener pentru salvarea ordinii de servire
 * 
 * 
 */
public final class ServeSaveListener implements ActionListener {

	private JTextField field;
	private OrdineServirePanel servePanel;
	private JPanel panel;

	public ServeSaveListener(OrdineServirePanel ordineServirePanel, JTextField textF, JPanel panel) {
		this.servePanel = ordineServirePanel;
		this.field = textF;
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		String val;
		if (Validators.correctString((val = field.getText()))) {
			RestLogic logic = RestLogic.copyCount();
			try {
				// An SQLException skips commit, close and notification and is only logged; the
				// refresh and field reset below run in either case.
				SalesImpl orderItemsStore = logic.getSalesImpl();
				orderItemsStore.insertServing.setString(1, val);
				orderItemsStore.insertServing.execute();
				logic.transactionManager.commit();
				logic.transactionManager.close();
				logic.notifyListeners(9);
			} catch (SQLException sqle) {
				Logger.logException(logic, sqle);
			}
			servePanel.refresh();
			field.setText("");
			field.requestFocus();
			// Returning here means the warning below is shown for invalid input only.
			return;
		}
		DialogUtils.showNimbusMessage(this.panel, UiStrings.completatiOrdineaDeServire, UiStrings.nuPotContinua);
		this.field.requestFocus();
	}

}
