/*
 * Passes printer events on to the user interface and to the item listeners registered on the
 * wrapped NewMP55 printer. Dialogs appear only when the printer has error notifications turned on.
 * Otherwise messages are dropped and confirmations count as accepted. Cancellations and sales go
 * to each listener in the printer's listeners vector, in list order.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.ecr.datecs.NewMP55;

public final class PrinterAdapter implements PrinterEventListener {
	private NewMP55 printer;

	public PrinterAdapter(NewMP55 printer) {
		this.printer = printer;
	}

	@Override
	public final void showMessage(String message) {
		boolean err = NewMP55.isErrorNotifications(printer);
		if (err) {
			DialogUtils.showNimbusMessage(UiUtils.mainFrame, message, UiStrings.atentie);
		}
	}

	@Override
	public final boolean askConfirmation(String question) {
		boolean err = NewMP55.isErrorNotifications(printer);
		if (err) {
			return DialogUtils.confirm(UiUtils.mainFrame, question, UiStrings.confirmare);
		}
		// With notifications off the answer is yes, so the caller goes ahead without asking the
		// user.
		return true;
	}

	@Override
	public final void cancelBon(String message) {
		Vector listeners = printer.listeners;
		for (int i = 0; i < listeners.size(); i++) {
			ItemPrintListener listener = (ItemPrintListener) listeners.get(i);
			new Vector();
			// For a cancellation, price, product id, quantity and total are -1, the tax group is
			// 1, and the message goes in the product-name slot.
			listener.printItem(-1, -1, -1, 1, BonOutcome.BON_CANCELED_BY_USER, message, -1);
		}
	}

	@Override
	public final void reportSale(int productId, int quantity, int price, String productName, int taxGroupId, int totalPrice) {
		Vector listeners = printer.listeners;
		for (int i = 0; i < listeners.size(); i++) {
			ItemPrintListener listener = (ItemPrintListener) listeners.get(i);
			BonOutcome outcome = BonOutcome.BON_SELLED_NORMALLY;
			// The argument order differs from reportSale's parameters: price comes first, then
			// product id and quantity.
			listener.printItem(price, productId, quantity, taxGroupId, outcome, productName, totalPrice);
		}
	}
}
