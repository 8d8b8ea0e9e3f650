/*
 * Toggle button labelled with a store's name. It keeps its dialog and store, and its type code
 * picks the source or destination side for its StoreToggleListener.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JToggleButton;

final class StoreToggleButton extends JToggleButton
{
	public StoreToggleButton(StoreTransferDialog dialogN, StockItem3 elementN, int type)
	{
		super(elementN.name);
		owner = dialogN;
		addItemListener(new StoreToggleListener(this, type));
		element = elementN;
	}

	final Component dis = this;
	final StoreTransferDialog owner;
	StockItem3 element;
}
