/*
 * Asks for a tip amount on the panel's current order, prefilled with the value from
 * logic.getTipAmount. It then applies the amount through applyTips and refreshes the total. A null
 * order or rejected input shows a message. Results of -1 and -2 from getTipAmount each show their
 * own message, and any other negative value does nothing.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;

import ro.prinezo.utils.noarch.Validators;

final class TipsListener implements ActionListener {

	TipsListener(OrderPanel2 panel, Component mainFrame) {
		owner = panel;
		parent = mainFrame;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (owner.order != null) {
			double max = owner.logic.getTipAmount(owner.order);
			if (max >= 0) {
				String input = JOptionPane.showInputDialog(parent, Messages.totalTips, NumberFormatter.formatMoney2(max));
				if (Validators.correctDouble(input)) {
					double result = NumberParser.parseNumber(input);
					owner.logic.applyTips(owner.order, result, owner.waiter);
					// The table is refilled from getOrdersFiltered with the order id, so its rows
					// show the lines as they are after applyTips.
					Vector sales = owner.logic.getOrdersFiltered(owner.order.getId(), true, -1, new RowFilter());
					owner.tableModel.setSales(sales);
					owner.updateTotal();
				} else {
					DialogUtils.showNimbusMessage(parent, Messages.valoareIncorecta, Messages.nuPotContinua);
				}
			} else if (max == -1) {
				DialogUtils.showNimbusMessage(parent, Messages.completatiCodProdusTips, Messages.nuPotContinua);
			} else if (max == -2) {
				DialogUtils.showNimbusMessage(parent, Messages.codProdusTipsIncorect, Messages.nuPotContinua);
			}
		} else {
			DialogUtils.showNimbusMessage(parent, "Nu pot stabili tips la o masa goala", Messages.nuPotContinua);
		}
	}

	private Component parent;

	private OrderPanel2 owner;
}
