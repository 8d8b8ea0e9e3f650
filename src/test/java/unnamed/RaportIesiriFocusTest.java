package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.FocusListener;

import org.junit.jupiter.api.Test;

import ro.ixsanix.facturi.gui.RaportIesiriPanel;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.StockLogic;

/**
 * The outgoing-sales report's filters: focusing the products or the clients combo selects its
 * text through FilterFocusListener / SearchFocusListener.
 */
class RaportIesiriFocusTest {
	@Test
	void theFilterCombosSelectTheirTextOnFocus() throws Exception {
		TestDatabase.start();
		InvoiceService.getInstance().stockDao = new OrderTableModel2(ProductManager.getInstance(), RestLogic.getInstance(),
				StockLogic.getInstance(), UnitsService.getInstance());
		RaportIesiriPanel panel = new RaportIesiriPanel();
		assertEquals(FilterFocusListener.class, listener(RaportIesiriPanel.getProduseCombo(panel)));
		assertEquals(SearchFocusListener.class, listener(RaportIesiriPanel.getClientiCombo(panel)));
	}

	private static Class listener(SearchComboBox combo) {
		for (FocusListener l : combo.getFocusListeners()) {
			if (l.getClass().getName().startsWith("unnamed.")) {
				return l.getClass();
			}
		}
		return null;
	}
}
