package unnamed;

import java.util.List;
import java.util.Vector;

import ro.ixsanix.utils.address.StructuredAddress;

/**
 * AddressValue with list-display flags; the structured form is preferred when present.
 */
public final class AddressEntry extends AddressValue {
	public boolean isNew;
	public boolean modified;
	public boolean deleted;

	private AddressEntry(String plainText, String description) {
		super(plainText, description);
	}

	private AddressEntry(StructuredAddress structured, String description) {
		super(structured, description);
	}

	public static AddressEntry fromBase(AddressValue addressValue) {
		StructuredAddress structured;
		// A base with a structured address keeps only that and its note; otherwise the plain text
		// is copied.
		if ((structured = addressValue.getStructured()) != null) {
			return new AddressEntry(structured, addressValue.getNote());
		}
		return new AddressEntry(addressValue.getPlainText(), addressValue.getNote());
	}

	public static Vector<AddressEntry> fromBaseList(List<AddressValue> base) {
		Vector vector = new Vector();
		for (AddressValue addressValue : base) {
			vector.add(fromBase(addressValue));
		}
		return vector;
	}

	@Override
	public final String toString() {
		// Entries shown only as plain text get a leading "!! " marker.
		if (structured != null && !isPlainTextOnly()) {
			return note + ": " + structured.toString();
		} else {
			return new StringBuilder().append("!! ").append(note).append(": ").append(plainText).toString();
		}
	}
}
