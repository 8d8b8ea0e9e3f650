/*
 * When the product combo gains focus, its editor text is selected, so typing replaces it. When it
 * loses focus, the details and register tables are reloaded for the selected product.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class ProductComboFocusListener implements FocusListener {

    private LivrariOrderPanel owner;

    ProductComboFocusListener(final LivrariOrderPanel owner) {
	this.owner = owner;
    }

    @Override
    public final void focusGained(final FocusEvent e) {
	owner.produseCombo.selectEditorText();
    }

    @Override
    public final void focusLost(final FocusEvent e) {
	LivrariOrderPanel.refreshSelectedProductInfo(owner);
    }
}
