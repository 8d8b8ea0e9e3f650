/*
 * Handles Enter in the ERP orders field. An integer looks up the entry stored under that key in
 * the panel's current-orders hash, shows it alone in the table and clears the field. Empty text
 * reloads the order list with -1 and false. Any other text only leads to showEmptyPanel, which
 * runs after every branch.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JTextField;

import ro.ixsanix.restaurant.gui.erpsales.ErpMainPanel;
import ro.prinezo.utils.noarch.Validators;

public final class QuantityEntryListener implements ActionListener {

    private JTextField     quantityField;
    private ErpMainPanel       mainPanel;

    public QuantityEntryListener(
	    final ErpMainPanel panel, final JTextField quantityfield) {
	this.mainPanel = panel;
	this.quantityField = quantityfield;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
	/* if the text is an integer, the table shows only the entry stored
	 * under that number; an empty text reloads the list. */
	String unprocessedQuantity = this.quantityField.getText();
	if (Validators.correctInteger(unprocessedQuantity)) {
	    String quantiyText = this.quantityField.getText();
	    // The same field text is checked a second time.
	    if (Validators.correctInteger(quantiyText)) {
		Integer itemIndex = Integer.valueOf(quantiyText);
		Vector filteredItems = new Vector();
		// With no entry for the key, the table gets a list holding a single null.
		Object items = ErpMainPanel.getCurrentOrdersInTableHash(this.mainPanel).get(
			itemIndex);
		filteredItems.add(items);
		ErpMainPanel.getTableModelForOrders(this.mainPanel).setData(filteredItems);
		this.quantityField.setText("");
	    }
	    ErpMainPanel.showEmptyPanel(this.mainPanel);
	}
	else {
	    if (unprocessedQuantity.isEmpty()) {
		ErpMainPanel.loadOrders(this.mainPanel, -1, false);
	    }
	}
	// This runs after every branch, so the integer path calls showEmptyPanel twice.
	ErpMainPanel.showEmptyPanel(this.mainPanel);
    }
}
