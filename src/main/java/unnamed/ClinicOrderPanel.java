package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.gui.touch2.TouchMain2;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;

/**
 * Order panel of the clinic front office: the usual order screen plus a "Clinica" panel with the
 * patient, analyses, referral ticket, promotion and document actions. Every action that needs an
 * order opens one for the table first.
 */
public final class ClinicOrderPanel extends OrderPanel3 {

	public ClinicOrderPanel(final RestLogic logic, final TouchMain2 main, final AppSettings3 config,
			final Vector sectii, final boolean showClientPanel, final boolean showAccountOperations,
			final String visibleSelectorLevels) {
		super(logic, main, config, sectii, showClientPanel, showAccountOperations, visibleSelectorLevels);
	}

	/**
	 * The standard actions panel with the clinic actions below it.
	 */
	@Override
	protected JComponent createActionsPanel() {
		JComponent actions = super.createActionsPanel();

		JPanel clinica = new JPanel(new GridLayout(0, 2, 2, 2));
		clinica.setBorder(new TitledBorder("Clinica"));
		addButton(clinica, "Pacient", new SelectClientListener(this, new PersonPanelFactory()));
		addButton(clinica, "Istoric pacient", new PatientHistoryListener(this));
		addButton(clinica, "Alegere analize", new ChooseAnalysesListener(this, clinica));
		addButton(clinica, "Bilet trimitere", new SaveReferralTicketListener(this));
		addButton(clinica, "Fisa de lucru", new PrintAnalysesListener2(this, clinica));
		addButton(clinica, "Documente", new SendDocumentListener(this, clinica));
		addButton(clinica, "Promotie", new SelectPromotionListener(this));
		addButton(clinica, "Cupon", new ApplyPromotionListener(this, clinica));
		addButton(clinica, "Observatii", new EditObservationsListener(this, clinica));
		addButton(clinica, "Schimba operator", new ChangeOperatorListener(this, clinica));
		addButton(clinica, "Vizualizare", new ShowOrderListener(this, clinica));
		addButton(clinica, "Tiparire", new PrintOrderListener(this, clinica));
		addButton(clinica, "Trimite", new SendOrderListener(this));
		addButton(clinica, "Anuleaza", new CancelOrderListener(this));

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(actions, BorderLayout.CENTER);
		panel.add(clinica, BorderLayout.SOUTH);
		return panel;
	}

	private static void addButton(JPanel panel, String label, ActionListener listener) {
		JButton button = new JButton("<html><center>" + label + "</center></html>");
		button.addActionListener(listener);
		panel.add(button);
	}

	/**
	 * Opens a new order for the current table and waiter, for a referral ticket saved while no
	 * order exists yet.
	 */
	public final Order createNewHospitalizationOrder() {
		return ensureOrder(true);
	}

	public final void prepareCouponPromotion() {
		ensureOrder(true);
	}

	public final void prepareReferralPromotion() {
		ensureOrder(true);
	}

	public final void preparePromotionSelection() {
		ensureOrder(true);
	}

	public final void prepareClientSelection() {
		ensureOrder(true);
	}

	public final void prepareAnalysesSelection() {
		ensureOrder(true);
	}

	/**
	 * Adds one analysis (one unit of the product, at its current price) to the order, its line sent
	 * as Marcaj sends lines, and records it as an analysis done here (not external) for the
	 * analyses report.
	 */
	public final void addAnalysis(Product product, Component parent) {
		Vector lines = new Vector();
		OrderLine sale = logic.createSale(product, 1, "", -1, -1, -1, -1, System.currentTimeMillis(), logic.getPriceSafe(product.getId()), 0);
		lines.add(sale);
		logic.printOrder(lines, order, table, logic.productCatalog.findParentCategorySafe(product.getIdCategorie()), false);
		ClinicaService.getInstance().insertAnalysis(sale.modifierIds.get(0).intValue(), 0);
		refreshOrder();
	}

	/**
	 * Shows the order lines, totals and promotion again after the order changed.
	 */
	public final void refreshOrder() {
		if (order == null) {
			return;
		}
		reloadOrderTable();
		refreshOrderTotals();
		refreshPromoText();
	}

	public final void refreshClient() {
		refreshClientText();
	}

	/**
	 * The order now belongs to another operator: leave the table, so the plan shows the orders
	 * again.
	 */
	public final void reloadOrders() {
		leaveTable();
	}
}
