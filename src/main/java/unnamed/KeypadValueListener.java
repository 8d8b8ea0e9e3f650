package unnamed;

import ro.ixsanix.restaurant.gui.orders.KeysTouchMain;

/**
 * Keypad of the keys screen. The keypad keeps the typed quantity itself (kp.valueS); OK (or Enter)
 * adds the chosen product with that quantity, as the add button does, and cancel (Escape) drops
 * the chosen product and the code typed.
 */
public final class KeypadValueListener implements KeypadListener2 {
	private KeysTouchMain main;

	public KeypadValueListener(KeysTouchMain main) {
		this.main = main;
	}

	/** The digit is already in kp.valueS. */
	@Override
	public final void onDigit(int digit) {
	}

	@Override
	public final void onOk() {
		main.productsAddButton.doClick();
	}

	/** The keypad has already removed the last digit. */
	@Override
	public final void onBackspace() {
	}

	/** The keypad has already emptied the number. */
	@Override
	public final void onClear() {
	}

	@Override
	public final void onCancel() {
		main.identified = null;
		main.codValue.setText(" ");
		main.produseCombo.setSelectedItem(null);
		main.up.requestFocus();
	}
}
