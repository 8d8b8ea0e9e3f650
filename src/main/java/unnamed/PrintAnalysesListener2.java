/*
 * Prints a work sheet for the order's patient that lists the product name of every order line. It
 * stops with a message when there is no order or no client id above zero. Otherwise it loads the
 * patient as a physical person and passes the list, the panel's waiter and the order to the clinic
 * service.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.nomenclatura.Product;

final class PrintAnalysesListener2 implements ActionListener {

	private JPanel rightPanel;

	private ClinicOrderPanel controller;

	PrintAnalysesListener2(final ClinicOrderPanel controller, final JPanel mutari9) {
		this.controller = controller;
		rightPanel = mutari9;
	}

	public final void actionPerformed(final ActionEvent e) {
		if (controller.order == null) {
			DialogUtils.showNimbusMessage(rightPanel, UiStrings.comandaGoala,
					UiStrings.nuPotContinua);
			return;
		}

		int idClient;
		if ((idClient = controller.order.getIdClient()) <= 0) {
			DialogUtils.showNimbusMessage(rightPanel, "Selectati pacientul!!", UiStrings.nuPotContinua);
			return;
		}
		ClientPersFizica fizica=(ClientPersFizica) ClientManager.getInstance().loadClient(idClient);
		Vector orderTm = controller.orderTm.getItems();
		KeyValuePair2 pair;
		Product p;
		Vector analyses = new Vector();
		// Lines come from the panel's table model, not from the stored order.
		for (int i = 0; i < orderTm.size(); i++) {
			OrderLine oi = (OrderLine) orderTm.elementAt(i);
			pair = new KeyValuePair2();
			p = ProductManager.getInstance().getProductSafe(oi.getProductId());
			// Only the name is filled, and the code of each entry stays empty.
			pair.code="";
			pair.description = p.getName();
			analyses.add(pair);
		}
		ClinicaService.getInstance().printWorkSheet(fizica, analyses, controller.waiter, controller.order);
	}
}
