/*
 * Wraps an AddressValue as an editable list entry that holds either a structured address or only
 * plain text. Its note serves as its name, and public flags let callers mark it new, modified or
 * deleted.
 */
package unnamed;

import java.util.List;
import java.util.Vector;

import ro.ixsanix.utils.address.AddressFieldType;
import ro.ixsanix.utils.address.StructuredAddress;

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

	/**
	 * A structured address is kept when present; otherwise the entry carries only the plain text.
	 */
	public static AddressEntry fromBase(AddressValue addressValue) {
		StructuredAddress structured;
		if ((structured = addressValue.getStructured()) != null) {
			return new AddressEntry(structured, addressValue.getNote());
		}
		return new AddressEntry(addressValue.getPlainText(), addressValue.getNote());
	}

	/**
	 * Entries keep the order of the input list.
	 */
	public static Vector<AddressEntry> fromBaseList(List<AddressValue> base) {
		Vector vector = new Vector();
		for (AddressValue addressValue : base) {
			vector.add(fromBase(addressValue));
		}
		return vector;
	}

	/** The name the client gives the address (its note). */
	public final String getName() {
		return note;
	}

	public final boolean hasAddress() {
		return structured != null;
	}

	/**
	 * The structured address to edit; a plain-text entry first gets one holding its text.
	 */
	public final StructuredAddress getAddress() {
		// After this call hasAddress returns true, because the plain text now sits inside a new
		// structured address.
		if (structured == null) {
			structured = new StructuredAddress();
			structured.setField(AddressFieldType.UNSTRUCTURED_ADDRESS_PLAIN_TEXT, plainText);
		}
		return structured;
	}

	public final void setAddress(StructuredAddress address) {
		structured = address;
	}

	@Override
	public final String toString() {
		if (structured != null && !isPlainTextOnly()) {
			return note + ": " + structured.toString();
		} else {
			// The "!! " prefix marks an entry shown as plain text, e.g. note "Home" and text "X"
			// give "!! Home: X".
			return new StringBuilder().append("!! ").append(note).append(": ").append(plainText).toString();
		}
	}
}
