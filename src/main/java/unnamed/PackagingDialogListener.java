/*
 * Opens a dialog for choosing packaging quantities and turns the result into a gift voucher
 * through RestLogic. The dialog lists the products of the product group named by the
 * packagingGroup setting. Before that, the listener makes sure the shared paymentInfoByOrderId map
 * has an entry for the current order.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;

final class PackagingDialogListener implements ActionListener {
	private final OrderPanel3 orderPanel;

	PackagingDialogListener(OrderPanel3 orderPanel) {
		this.orderPanel = orderPanel;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		// -1 is the key used when no order is open, so that case still gets an entry in the shared
		// map.
		int orderId = -1;
		if (this.orderPanel.order != null) {
			orderId = this.orderPanel.order.getId();
		}
		// The cached product groups are stored once per order id, and later lookups for that id
		// reuse the stored map.
		Map<String, List<NumericOption>> productGroups = OrderPanel3.paymentInfoByOrderId.get(orderId);
		if (productGroups == null) {
			productGroups = RestLogic.copyCount().getCachedProductGroups();
			OrderPanel3.paymentInfoByOrderId.put(orderId, productGroups);
		}
		String groupName = AppSettings3.getInstance().packagingGroup;
		Map<NumericOption, Double> quantities = new HashMap<>();
		// This list is read straight from RestLogic's cached groups, not from the per-order entry
		// filled above.
		List<NumericOption> prods = RestLogic.copyCount().getCachedProductGroups().get(groupName);
		final SplitBillPanel panel = new SplitBillPanel(prods, quantities);
		final JDialog d = DialogUtils.createSizedDialog(panel, UiUtils.mainFrame, "Alege ambalajele", 1.5);
		// The panel gets its dialog as parent before the dialog is packed and shown.
		panel.parent = d;
		d.pack();
		d.setVisible(true);

		// resultMap and total are read from the panel after setVisible returns and passed to
		// createGiftVoucher.
		Map<NumericOption, Double> map = panel.resultMap;
		double total = panel.total;
		RestLogic.copyCount().createGiftVoucher(map, total);
	}
}
