package ro.prinezo.efactura.api;

/**
 * A supplier or buyer of an e-invoice: registration name, postal address, VAT status, company id
 * (the CNP for a person), the person's details when it is not a company, contact and workplace.
 */
public class Party {
    private String registrationName;
    private Address postalAddress;
    private Boolean vat;
    private String companyID;
    private Person persoanaFizica;
    private Contact contact;
    private String workplace;

    public Party() {
    }

    public Party(String registrationName, Address postalAddress, Boolean vat, String companyID, Person persoanaFizica, Contact contact, String workplace) {
        this.registrationName = registrationName;
        this.postalAddress = postalAddress;
        this.vat = vat;
        this.companyID = companyID;
        this.persoanaFizica = persoanaFizica;
        this.contact = contact;
        this.workplace = workplace;
    }

    public static PartyBuilder builder() {
        return new PartyBuilder();
    }

    public String getRegistrationName() {
        return registrationName;
    }

    public void setRegistrationName(String registrationName) {
        this.registrationName = registrationName;
    }

    public Address getPostalAddress() {
        return postalAddress;
    }

    public void setPostalAddress(Address postalAddress) {
        this.postalAddress = postalAddress;
    }

    public Boolean getVat() {
        return vat;
    }

    public void setVat(Boolean vat) {
        this.vat = vat;
    }

    public String getCompanyID() {
        return companyID;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public Person getPersoanaFizica() {
        return persoanaFizica;
    }

    public void setPersoanaFizica(Person persoanaFizica) {
        this.persoanaFizica = persoanaFizica;
    }

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public String getWorkplace() {
        return workplace;
    }

    public void setWorkplace(String workplace) {
        this.workplace = workplace;
    }

    public static class PartyBuilder {
        private String registrationName;
        private Address postalAddress;
        private Boolean vat;
        private String companyID;
        private Person persoanaFizica;
        private Contact contact;
        private String workplace;

        public PartyBuilder setRegistrationName(String registrationName) {
            this.registrationName = registrationName;
            return this;
        }

        public PartyBuilder setPostalAddress(Address postalAddress) {
            this.postalAddress = postalAddress;
            return this;
        }

        public PartyBuilder setVat(Boolean vat) {
            this.vat = vat;
            return this;
        }

        public PartyBuilder setCompanyID(String companyID) {
            this.companyID = companyID;
            return this;
        }

        public PartyBuilder setPersoanaFizica(Person persoanaFizica) {
            this.persoanaFizica = persoanaFizica;
            return this;
        }

        public PartyBuilder setContact(Contact contact) {
            this.contact = contact;
            return this;
        }

        public PartyBuilder setWorkplace(String workplace) {
            this.workplace = workplace;
            return this;
        }

        public Party build() {
            return new Party(registrationName, postalAddress, vat, companyID, persoanaFizica, contact, workplace);
        }
    }
}
