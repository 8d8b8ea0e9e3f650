/*
 * Imports sale items from a user-chosen XML file into the order in the current slot. It makes sure
 * a waiter is logged in, reloads the slot's order, and parses the file with a SaleXmlHandler. The
 * handler's ImportProductCallback adds products through main.addProduct, and the order table is
 * refreshed at the end.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JComponent;

import org.xml.sax.SAXException;

import ro.ixsanix.restaurant.gui.orders.KeysTouchMain;
import ro.prinezo.utils.noarch.Logger;

public final class ImportXmlListener implements ActionListener {
	private JComponent component;
	/**
	 * Package-visible so that ImportProductCallback can reach the main window.
	 */
	final KeysTouchMain main;

	public ImportXmlListener(KeysTouchMain main, JComponent component) {
		this.main = main;
		this.component = component;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// A waiter login is offered first; if the waiter is still null afterwards, the import
		// stops.
		if (main.waiter == null) {
			main.loginWaiter();
		}
		if (main.waiter == null) {
			return;
		}
		String fileName = null;
		if ((fileName = FileChooserUtils.chooseOpenFileWithFilter(
				(Component) component,
				AppUtils.formatMessage(UiStrings.selectatiFisierul, new String[0]),
				"xml")) != null) {
			main.loadOrder(main._currentSlot);

			SaleXmlHandler handler = new SaleXmlHandler(component, new ImportProductCallback(this));

			// Parse errors are only logged, and the table is still refreshed afterwards.
			try {
				AppUtils.parseXml(handler, fileName);
			} catch (IOException e1) {
				Logger.logException(this, e1);
			} catch (SAXException e1) {
				Logger.logException(this, e1);
			}
			main._orderTableModel.setItems(main.logic
					.getOrdersFiltered(
							main.getOrder(main._currentSlot).getId(),
							KeysTouchMain.isCumulateSales(main), -1,
							new IndexOfItemFinder()));
		}
	}
}
