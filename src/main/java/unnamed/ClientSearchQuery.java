package unnamed;

import ro.ixsanix.utils.address.StructuredAddress;

/**
 * One delivery address of a client as the address choosers offer it: the label it is stored
 * under and either the structured address or, for clients with only plain addresses, the text.
 */
public class ClientSearchQuery {
	public String label;
	public StructuredAddress address;
	public String text;

	public ClientSearchQuery(StructuredAddress address, String label) {
		this.address = address;
		this.label = label;
		this.text = address == null ? "" : address.toString();
	}

	public ClientSearchQuery(String text, String label) {
		this.text = text;
		this.label = label;
	}

	@Override
	public String toString() {
		return text;
	}
}
