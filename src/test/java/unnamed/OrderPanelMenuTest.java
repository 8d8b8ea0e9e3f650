package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.jupiter.api.Test;

import ro.ixsanix.restaurant.logic.RestLogic;

/**
 * The delivery order screen's options menu (OrderPanel.createContextMenu): "Cod fiscal" runs the
 * ShowOrderListener2 and "Reducere valorica" its OrderRowActionListener.
 */
class OrderPanelMenuTest {
	@Test
	void fiscalCodeAndValueDiscountRunTheFirstCommitHandlers() throws Exception {
		TestDatabase.start();
		OrderPanel panel = new OrderPanel(RestLogic.counter(), null, AppSettings3.getInstance(), new Vector(), false, false, true, null);
		AppSettings2 settings = AppSettings2.getInstance();
		boolean codFiscal = settings.codFiscalEnabled;
		int reducere = settings.reducerMode;
		settings.codFiscalEnabled = true;
		settings.reducerMode = 1;
		JPopupMenu menu = panel.createContextMenu();
		settings.codFiscalEnabled = codFiscal;
		settings.reducerMode = reducere;
		StringBuilder found = new StringBuilder();
		for (Component c : menu.getComponents()) {
			if (c instanceof JMenuItem) {
				found.append(((JMenuItem) c).getText()).append('=').append(((JMenuItem) c).getActionListeners()[0].getClass().getSimpleName()).append(' ');
			}
		}
		assertTrue(found.toString().contains("Cod Fiscal=ShowOrderListener2 Reducere Valorica=OrderRowActionListener "), found.toString());
	}
}
