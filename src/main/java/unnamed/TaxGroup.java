package unnamed;

/**
 * VAT groups of the fiscal printer; id is the letter the printer takes for the group.
 */
public enum TaxGroup {
	A('A'),
	B('B'),
	C('C'),
	D('D'),
	E('E'),
	NON_TAXABLE('F'),
	G('G');

	public final byte id;

	private TaxGroup(char id) {
		this.id = (byte) id;
	}
}
