package unnamed;

/**
 * A card of a client, as a combo or chooser item: the card code, its comment and the label shown.
 */
public final class ComboItem2 {
	public String code;
	public String description;
	public String label;

	public ComboItem2() {
	}

	@Override
	public final String toString() {
		return label;
	}
}
