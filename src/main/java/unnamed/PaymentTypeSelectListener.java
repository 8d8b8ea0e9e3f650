package unnamed;

import java.awt.Component;

/**
 * A payment type button: switches the keypad to payment mode for that type; the amount typed is
 * then recorded with OK.
 */
final class PaymentTypeSelectListener implements PaymentListener {

	private OrderPanel2 owner;
	private Component parent;

	PaymentTypeSelectListener(final OrderPanel2 owner, final Component parent) {
		this.owner = owner;
		this.parent = parent;
	}

	@Override
	public final void onPaymentTypeSelected(final PaymentType type) {
		if (owner.order == null) {
			DialogUtils.showNimbusMessage(parent, UiStrings.comandaGoala, UiStrings.nuPotContinua);
			return;
		}
		owner.tipPlata = type;
		owner.kb_mode = OrderPanel2.KB_MODE_PAYMENT;
		owner.produsCurent = null;
		owner.entry = null;
		owner.resetQuantity();
	}

}
