package unnamed;

/**
 * The current order of the order screen as the source of the payment type buttons.
 */
final class OrderDataSource implements PaymentSource {

	private OrderPanel2 owner;

	OrderDataSource(final OrderPanel2 owner) {
		this.owner = owner;
	}

	/** True while the screen has an order. */
	@Override
	public final boolean isFixed() {
		return owner.order != null;
	}

	@Override
	public final double getTotal() {
		return owner.tableModel.getTotal();
	}

	/** Payment types are filtered by the setting "touchTipuriDePlata"; empty allows every type. */
	@Override
	public final boolean accepts(final PaymentType t) {
		return OrderPanel.matchesLevelFilter(t, "touchTipuriDePlata");
	}

}
