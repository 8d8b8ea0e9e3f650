package ro.prinezo.efactura.api;

/**
 * The postal address of an e-invoice party.
 */
public class Address {
    private String street;
    private String city;
    private String countyCode;
    private String countryCode;

    public Address() {
    }

    public Address(String street, String city, String countyCode, String countryCode) {
        this.street = street;
        this.city = city;
        this.countyCode = countyCode;
        this.countryCode = countryCode;
    }

    public static AddressBuilder builder() {
        return new AddressBuilder();
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountyCode() {
        return countyCode;
    }

    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public static class AddressBuilder {
        private String street;
        private String city;
        private String countyCode;
        private String countryCode;

        public AddressBuilder setStreet(String street) {
            this.street = street;
            return this;
        }

        public AddressBuilder setCity(String city) {
            this.city = city;
            return this;
        }

        public AddressBuilder setCountyCode(String countyCode) {
            this.countyCode = countyCode;
            return this;
        }

        public AddressBuilder setCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public Address build() {
            return new Address(street, city, countyCode, countryCode);
        }
    }
}
