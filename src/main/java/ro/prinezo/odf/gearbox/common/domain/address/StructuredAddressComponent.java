package ro.prinezo.odf.gearbox.common.domain.address;

import ro.ixsanix.utils.address.AddressFieldType;

/**
 * One field of a structured address as the company directory service returns it in its json list:
 * the kind of field and its text. Gson fills it from the answer.
 */
public class StructuredAddressComponent {
    private AddressFieldType fieldType;
    private String value;

    public AddressFieldType getFieldType() {
        return fieldType;
    }

    public String getValue() {
        return value;
    }
}
