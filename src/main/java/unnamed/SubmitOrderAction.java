package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Client;

/**
 * "Marcaj": sends the lines not yet sent to the sectors that prepare them (each sector prints only
 * its own lines), records them on the order and reloads the order table.
 */
final class SubmitOrderAction implements ActionListener {

	private OrderPanel2 owner;
	private JPanel panel;

	SubmitOrderAction(final OrderPanel2 owner, final JPanel panel) {
		this.owner = owner;
		this.panel = panel;
	}

	public final void actionPerformed(final ActionEvent e) {
		final Vector unsent = new Vector();
		for (Object o : owner.tableModel.getSales()) {
			final OrderLine line = (OrderLine) o;
			// a line already sent was saved: it carries its sale id
			if (line.modifierIds.isEmpty()) {
				unsent.add(line);
			}
		}
		if (unsent.size() == 0) {
			DialogUtils.showNimbusMessage(panel, UiStrings.comandaGoala, UiStrings.nuPotContinua);
			return;
		}
		OrderPanel2.getOrCreateOrder(owner);
		if (owner.order.isLaPlata() && !owner.config.allowMarcaj) {
			DialogUtils.showNimbusMessage(panel, UiStrings.laPlata, UiStrings.nuPotContinua);
			return;
		}
		// the order sent becomes the current one, which the customer displays show; its lines go to
		// the serial display as they are sent, as on the restaurant screen
		owner.logic.selectOrder(owner.order.getId());
		// Marking closes an open platou.
		if (owner.platou) {
			owner.platouButton.doClick();
		}
		final Client client = ClientManager.getInstance().loadClient(owner.order.getIdClient());
		final Vector sectors = OrderPanel2.getSectors(owner);
		for (Object s : sectors) {
			final CategoryItem section = (CategoryItem) s;
			final Vector sectionSales = RestLogic.filterBySection(section, unsent);
			// Sectors with no lines are skipped, so no empty slip is printed.
			if (sectionSales.size() != 0) {
				owner.logic.printSectionMarcaj(sectionSales, owner.order, owner.table, section, owner.order.isProtocol(),
						null, client);
				owner.logic.fireEvent(new Event(EventType.SALE_SAVED, sectionSales));
			}
		}
		owner.logic.commitMarcaj(owner.order);
		final Vector items = owner.logic.getOrdersFiltered(owner.order.getId(), true, -1, new IndexOfItemFinder());
		owner.tableModel.setSales(items);
		owner.updateTotal();
		owner.resetQuantity();
	}

}
