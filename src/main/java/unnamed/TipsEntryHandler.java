/*
 * Lets the user set the order's total tips directly. The current amount from getTipAmount is
 * offered as the default in an input dialog. A valid number entered is recorded for the waiter,
 * and then the order table and totals are reloaded. Negative results from getTipAmount, and an
 * empty order, show messages instead.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ro.prinezo.utils.noarch.Validators;

final class TipsEntryHandler implements ActionListener {
	private OrderPanel3 owner;
	private JPanel panel;

	TipsEntryHandler(final OrderPanel3 orderPanel, final JPanel panel) {
		owner = orderPanel;
		this.panel = panel;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		if (owner.order != null) {
			// getTipAmount signals errors with negatives: -1 means the tips product code is unset
			// and -2 means it is invalid.
			double de = owner.logic.getTipAmount(owner.order);
			if (de >= 0) {
				String tips = null;
				// The current tips amount, formatted as money, is the dialog's initial text, so
				// pressing OK without editing re-records the same amount.
				if (Validators.correctDouble(tips = JOptionPane.showInputDialog(panel, Messages.totalTips, NumberFormatter.formatMoney2(de)))) {
					double f = NumberParser.parseAmount(tips);
					owner.logic.recordTips(owner.order, f, owner.waiter);
					// The table is refilled with the panel's cumulate and client filter settings
					// before the totals are refreshed.
					Vector filtru = owner.logic.getSortedOrders(owner.order.getId(), owner.cumulateSales, -1, new RowFilter(), owner.clientFilter1);
					owner.orderTm.setData(filtru);
					owner.refreshOrderTotals();
				} else {
					Dialogs.showNimbusMessage(panel,
							Messages.valoareIncorecta, Messages.nuPotContinua);
				}
			} else {
				// A negative value other than -1 or -2 shows no message.
				if (de == -1) {
					Dialogs.showNimbusMessage(panel,
							Messages.completatiCodProdusTips, Messages.nuPotContinua);
				} else if (de == -2) {
					Dialogs.showNimbusMessage(panel,
							Messages.codProdusTipsIncorect, Messages.nuPotContinua);
				}				
			}
		} else {
			Dialogs.showNimbusMessage(panel,
					Messages.comandaGoala, Messages.nuPotContinua);
		}
	}
}
