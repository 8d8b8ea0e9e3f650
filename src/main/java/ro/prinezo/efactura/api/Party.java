package ro.prinezo.efactura.api;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A supplier or buyer of an e-invoice: registration name, postal address, VAT status, company id
 * (the CNP for a person), the person's details when it is not a company, contact and workplace.
 */
@Data
@Builder(setterPrefix = "set")
@NoArgsConstructor
@AllArgsConstructor
public class Party {
    private String registrationName;
    private Address postalAddress;
    private Boolean vat;
    private String companyID;
    private Person persoanaFizica;
    private Contact contact;
    private String workplace;
}
