package unnamed;

/**
 * An income type (revenue account) offered in the income combos; only its label is kept.
 */
public final class IncomeTypeItem {
	public String label;

	public IncomeTypeItem(String label) {
		this.label = label;
	}

	@Override
	public final String toString() {
		return label;
	}
}
