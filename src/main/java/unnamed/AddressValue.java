package unnamed;

import ro.ixsanix.utils.address.AddressFieldType;
import ro.ixsanix.utils.address.StructuredAddress;

/**
 * A client address with its note (the name the client gives it): either a structured address or,
 * for addresses typed as free text, the plain text.
 */
public class AddressValue {
    protected StructuredAddress structured;
    protected String plainText;
    protected String note;

    public AddressValue(String plainText, String note) {
        this.plainText = plainText;
        this.note = note;
    }

    public AddressValue(StructuredAddress structured, String note) {
        this.structured = structured;
        this.note = note;
    }

    public StructuredAddress getStructured() {
        return structured;
    }

    public String getPlainText() {
        if (plainText == null && structured != null) {
            return structured.toString();
        }
        return plainText;
    }

    public String getNote() {
        return note;
    }

    /**
     * True when the address is only free text: no structured address, or one that holds nothing
     * but the unstructured text.
     */
    public boolean isPlainTextOnly() {
        if (structured == null) {
            return true;
        }
        for (AddressFieldType field : structured.fields.keySet()) {
            String value = structured.fields.get(field);
            if (field != AddressFieldType.UNSTRUCTURED_ADDRESS_PLAIN_TEXT && value != null && value.trim().length() > 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        String text = structured != null ? structured.toString() : plainText;
        return note != null && note.length() > 0 ? note + ": " + text : String.valueOf(text);
    }
}
