/*
 * Lets the user pick analyses in a product selection dialog and adds each chosen product to the
 * order panel, in the order it was picked.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ro.ixsanix.nomenclatura.Product;

final class ChooseAnalysesListener implements ActionListener {

	private Component component;

	private ClinicOrderPanel controller;

	ChooseAnalysesListener(final ClinicOrderPanel controller,
			final Component centru1) {
		this.controller = controller;
		component = centru1;
	}

	public final void actionPerformed(final ActionEvent e) {
		controller.prepareAnalysesSelection();
		ProductSelectionPanel pc = new ProductSelectionPanel();
		DialogUtils.createSizedDialog(pc, UiUtils.mainFrame,
				"Alegere analize", 1.1).setVisible(true);
		// chosenProducts is read right after setVisible returns, and an empty vector adds nothing.
		Vector chosenProducts = pc.chosenProducts;
		Product p;
		for (int i = 0; i < chosenProducts.size(); i++) {
			p = (Product) chosenProducts.elementAt(i);
			controller.addAnalysis(p, component);
		}
	}
}
