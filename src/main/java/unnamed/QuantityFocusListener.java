package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Selects all quantity text on focus so typing replaces the old value.
 */
final class QuantityFocusListener implements FocusListener {
	private LivrariOrderPanel owner;

	QuantityFocusListener(LivrariOrderPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void focusGained(FocusEvent event) {
		AppUtils.selectAllText(owner.productsQuantity);
	}

	@Override
	public final void focusLost(FocusEvent event) {
	}
}
