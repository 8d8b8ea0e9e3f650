package unnamed;

import java.awt.Component;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;

/**
 * Keypad of the order screen. Digits type the quantity (or, in payment mode, the amount); OK adds
 * the selected product with that quantity, or records a payment of the chosen type (the rest of
 * the order when no amount is typed) and goes back to quantity mode.
 */
final class KeypadInputHandler implements KeypadListener2 {

	private OrderPanel2 owner;
	private Component parent;
	/** the digits typed since the last OK, clear or cancel */
	private String typed = "";

	KeypadInputHandler(final OrderPanel2 owner, final Component parent) {
		this.owner = owner;
		this.parent = parent;
	}

	@Override
	public final void onDigit(final int digit) {
		typed = typed + digit;
		show();
	}

	@Override
	public final void onBackspace() {
		if (typed.length() > 0) {
			typed = typed.substring(0, typed.length() - 1);
		}
		show();
	}

	@Override
	public final void onOk() {
		typed = "";
		if (owner.kb_mode == OrderPanel2.KB_MODE_PAYMENT) {
			pay();
			return;
		}
		if (owner.produsCurent != null) {
			AddSelectedProductsAction.addSelected(owner);
		}
	}

	@Override
	public final void onClear() {
		typed = "";
		owner.resetQuantity();
	}

	@Override
	public final void onCancel() {
		typed = "";
		owner.kb_mode = OrderPanel2.KB_MODE_CANT;
		owner.produsCurent = null;
		owner.entry = null;
		owner.resetQuantity();
	}

	private void show() {
		owner.cantitateCurenta = typed.length() == 0 ? 0 : Double.parseDouble(typed);
		final String text = owner.truncFormat.format(owner.cantitateCurenta);
		if (owner.kb_mode == OrderPanel2.KB_MODE_PAYMENT) {
			OrderPanel2.formatQuantityLabel(owner.selectie, text, owner.tipPlata.label);
		} else if (owner.produsCurent == null && owner.entry != null) {
			OrderPanel2.formatQuantityLabel(owner.selectie, text, owner.entry.name);
		} else {
			OrderPanel2.displayQuantity(owner, owner.selectie, text);
		}
	}

	/** Records the typed amount, or what is left to pay, with the chosen payment type. */
	private void pay() {
		if (owner.order == null || owner.tipPlata == null) {
			owner.kb_mode = OrderPanel2.KB_MODE_CANT;
			owner.resetQuantity();
			return;
		}
		double amount = owner.cantitateCurenta;
		final Vector payments = PaymentRepository.getInstance().findItemsSafely(owner.order.getId(), -1);
		if (amount <= 0) {
			double paid = 0;
			for (Object o : payments) {
				paid += ((Payment2) o).amount;
			}
			amount = MathUtils.roundTo(owner.tableModel.getTotal() - paid, 2);
		}
		if (amount <= 0) {
			DialogUtils.showNimbusMessage(parent, UiStrings.valoareIncorecta, UiStrings.nuPotContinua);
		} else {
			final PaymentType t = owner.tipPlata;
			RestLogic.addSaleItem(owner.order, new Payment2(t.id, amount, t.ecrMapping, t.label, "", 0, amount));
			PaymentTypeService.getInstance().updateTotals(
					PaymentRepository.getInstance().findItemsSafely(owner.order.getId(), -1), owner.operations);
		}
		owner.kb_mode = OrderPanel2.KB_MODE_CANT;
		owner.tipPlata = null;
		owner.resetQuantity();
	}

}
