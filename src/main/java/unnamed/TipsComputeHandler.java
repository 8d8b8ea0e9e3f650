/*
 * Computes and records tips for the open order from a base amount. The base is the sum of the
 * order's line totals, leaving out lines of the configured tips product; -1 and -2 stand for an
 * unset or unknown tips product code. With a positive base, the user picks a tips type and enters
 * a number, which the type turns into an amount. That amount is recorded for the waiter, and the
 * order table and totals are reloaded.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.base.TIPS_TYPE;
import ro.prinezo.utils.noarch.Validators;

final class TipsComputeHandler implements ActionListener {
	private OrderPanel3 owner;
	private JPanel panel;

	TipsComputeHandler(final OrderPanel3 orderPanel, final JPanel panel) {
		owner = orderPanel;
		this.panel = panel;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		if (owner.order != null) {
			double baza = 0;
			int productId = AppSettings2.getInstance().tipsProductCode;
			Product p;
			if (productId > 0) {
				if ((p = owner.logic.productCatalog.getProductSafe(productId)) != null) {
					int id = p.getId();

					// Leaving out the tips product keeps earlier tips out of the base: lines of
					// 100 and 20, with the 20 being tips, give a base of 100.
					Vector filtruNonTips = owner.logic.getOrdersFiltered(owner.order.getId(), true, -1, new RowFilter());
					for (int i = 0; i < filtruNonTips.size(); i++) {
						OrderLine line = (OrderLine) filtruNonTips.elementAt(i);
						if (line.getProductId() != id) {
							baza += line.getTotalValue();
						}
					}
				} else {
					// The code is set, but getProductSafe found no product for it.
					baza = -2;
				}
			} else {
				// No tips product code is configured (zero or negative).
				baza = -1;
			}

			// Only a positive base goes on; a base of 0 means the order has no lines other than
			// tips.
			if (baza > 0) { // este o baza de calcul
				TIPS_TYPE rec;
				if ((rec = (TIPS_TYPE) Dialogs.pickFromArray(TIPS_TYPE.values(), 1)) != null) {
					String tips;
					if (Validators.correctDouble(tips = Dialogs.inputDialog(MainWindow.mainFrame, "Alege " + rec.getText(), false, null, true))) {
						double f = Double.parseDouble(tips);
						// computeTips receives the entered value, the base and 2.
						double calcTips = rec.computeTips(f, baza, 2);

						owner.logic.recordTips(owner.order, calcTips, owner.waiter);
						// The table is refilled using the panel's cumulate and client filter
						// settings, so it reflects the recorded tips.
						Vector filtru = owner.logic.getSortedOrders(owner.order.getId(), owner.cumulateSales, -1, new RowFilter(), owner.clientFilter1);
						owner.orderTm.setData(filtru);

						owner.refreshOrderTotals();
					} else {
						Dialogs.showNimbusMessage(panel, Messages.valoareIncorecta, Messages.nuPotContinua);
					}
				}
			} else {
				// A negative base other than -1 or -2, which line totals could produce, shows no
				// message.
				if (baza == 0) {
					Dialogs.showNimbusMessage(panel, "Nu pot stabili tips la o masa goala", Messages.nuPotContinua);
				} else if (baza == -1) {
					Dialogs.showNimbusMessage(panel, Messages.completatiCodProdusTips, Messages.nuPotContinua);
				} else if (baza == -2) {
					Dialogs.showNimbusMessage(panel, Messages.codProdusTipsIncorect, Messages.nuPotContinua);
				}
			}
		} else {
			Dialogs.showNimbusMessage(panel, "Nu pot stabili tips la o masa goala", Messages.nuPotContinua);
		}
	}
}
