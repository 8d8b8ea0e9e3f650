package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import ro.ixsanix.contabilitate.gui.EditNirPanel;
import ro.ixsanix.stocks.Stock;

/**
 * handles total discount being applyed in Nir
 * 
 *
 */
public final class NirDiscountFocusListener implements FocusListener {
	
	private EditNirPanel panel;
	
	public NirDiscountFocusListener(final EditNirPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void focusGained(final FocusEvent evt) {
		// Focusing the field turns on discount mode by ticking the checkbox.
		AppUtils.selectAllText(EditNirPanel.getDiscountField(this.panel));
		
		//in discount field we pick the discount mode
	    EditNirPanel.getDiscountCheckBox(this.panel).setSelected(true);
	}

	@Override
	public void focusLost(final FocusEvent evt) {
		// The selected stock may be null; stock.getId() below runs only when
		// discount is enabled and a stock is selected.
		Stock stock = (Stock)EditNirPanel.getStockField(this.panel).getSelectedItem();
	    //if discount enabled, apply discount
	    if (EditNirPanel.isDiscountEnabled(this.panel)) {
	    	// The percentage is converted to a fraction; e.g. 15 becomes 0.15.
	    	double discProc = StringUtils.parseDouble(EditNirPanel.getDiscountField(this.panel).getText())/100;
	    	if (stock != null) {
	    		stock.getId();
	    	}
	    	EditNirPanel.applyAdaos(this.panel, discProc);
	    }
		
	}

}
