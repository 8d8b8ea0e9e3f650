/*
 * Holds a document party's name, address, bank, IBAN, tax and registration identifiers.
 */
package unnamed;

public final class Party {
    public String name;
    public String address;
    public String bank;
    public String iban;
    public String taxId;
    public String registration;
}
