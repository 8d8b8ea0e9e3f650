/*
 * When the combo gains focus, selects the text in its editor so that typing replaces it; losing
 * focus does nothing.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class ProductComboFocusListener4 implements FocusListener
{
	public final void focusGained(FocusEvent e)
	{
		this.panel.produseCombo.selectEditorText();
	}

	public final void focusLost(FocusEvent e)
	{
	}

	ProductComboFocusListener4(ProductComboPanel panel)
	{
		this.panel = panel;
	}

	private ProductComboPanel panel;
}
