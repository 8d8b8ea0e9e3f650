package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Selects all price text on focus so typing replaces the old value.
 */
final class PriceFocusListener2 implements FocusListener {
	private LivrariOrderPanel owner;

	PriceFocusListener2(LivrariOrderPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void focusGained(FocusEvent event) {
		LivrariOrderPanel.selectPriceText(owner);
	}

	@Override
	public final void focusLost(FocusEvent event) {
	}
}
