package ro.ixsanix.restaurant.modules.livrariordersimport;

import java.io.Serializable;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

/**
 * The customer an imported order is invoiced to: a company (with its fiscal id, registration
 * number and bank) or a person (with the personal code as fiscal id and the first and last name).
 * Field names and accessors are kept for Proguard so name-based serialization still matches.
 */
public class CustomerInvoiceDetails implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    private String customerName;
    private String fiscalId;
    private String regNo;
    private String fiscalAddress;
    private String city;
    private String countryCode;
    private String countyCode;
    private String country;
    private String email;
    private String phone;
    private String bank;
    private String iban;
    private String personFirstName;
    private String personLastName;
    private boolean company;

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getFiscalId() {
        return fiscalId;
    }

    public void setFiscalId(String fiscalId) {
        this.fiscalId = fiscalId;
    }

    public String getRegNo() {
        return regNo;
    }

    public void setRegNo(String regNo) {
        this.regNo = regNo;
    }

    public String getFiscalAddress() {
        return fiscalAddress;
    }

    public void setFiscalAddress(String fiscalAddress) {
        this.fiscalAddress = fiscalAddress;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountyCode() {
        return countyCode;
    }

    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getIban() {
        return iban;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public String getPersonFirstName() {
        return personFirstName;
    }

    public void setPersonFirstName(String personFirstName) {
        this.personFirstName = personFirstName;
    }

    public String getPersonLastName() {
        return personLastName;
    }

    public void setPersonLastName(String personLastName) {
        this.personLastName = personLastName;
    }

    public boolean isCompany() {
        return company;
    }

    public void setCompany(boolean company) {
        this.company = company;
    }

    @Override
    public String toString() {
        return "CustomerInvoiceDetails [" + "customerName=" + customerName + ", " + "fiscalId=" + fiscalId + ", " + "regNo=" + regNo + ", " + "fiscalAddress=" + fiscalAddress + ", " + "city=" + city + ", " + "countryCode=" + countryCode + ", " + "countyCode=" + countyCode + ", " + "country=" + country + ", " + "email=" + email + ", " + "phone=" + phone + ", " + "bank=" + bank + ", " + "iban=" + iban + ", " + "personFirstName=" + personFirstName + ", " + "personLastName=" + personLastName + ", " + "company=" + company + "]";
    }
}
