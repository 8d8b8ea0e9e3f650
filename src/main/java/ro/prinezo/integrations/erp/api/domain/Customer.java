package ro.prinezo.integrations.erp.api.domain;

import java.util.Objects;

/**
 * A customer of an order sent to the ERP: a company (by its tax id) or a person (by the personal
 * code), with its address, VAT status, its key in the ERP (externalKey) and the local client id
 * (localReference). Built with builder(); two customers are the same when their national id and
 * kind are.
 */
public class Customer {
	private String nationalId;
	private boolean isCompany;
	private String name;
	private String countryCode;
	private String countyCode;
	private String country;
	private String city;
	private String address;
	private boolean isVat;
	private String externalKey;
	private String localReference;

	public static Builder builder() {
		return new Builder();
	}

	public String getNationalId() {
		return nationalId;
	}

	public boolean getIsCompany() {
		return isCompany;
	}

	public String getName() {
		return name;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getCountyCode() {
		return countyCode;
	}

	public String getCountry() {
		return country;
	}

	public String getCity() {
		return city;
	}

	public String getAddress() {
		return address;
	}

	public boolean getIsVat() {
		return isVat;
	}

	public String getExternalKey() {
		return externalKey;
	}

	public String getLocalReference() {
		return localReference;
	}

	public void setExternalKey(String externalKey) {
		this.externalKey = externalKey;
	}

	public void setLocalReference(String localReference) {
		this.localReference = localReference;
	}

	/**
	 * The key the orders of this customer are grouped under.
	 */
	public String buildKey() {
		return (isCompany ? "PJ " : "PF ") + nationalId;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Customer)) {
			return false;
		}
		Customer c = (Customer) o;
		return isCompany == c.isCompany && Objects.equals(nationalId, c.nationalId);
	}

	@Override
	public int hashCode() {
		return Objects.hash(nationalId, isCompany);
	}

	@Override
	public String toString() {
		return (name != null ? name + " " : "") + nationalId + (city != null ? ", " + city : "") + (address != null ? ", " + address : "");
	}

	public static class Builder {
		private final Customer customer = new Customer();

		public Builder setNationalId(String nationalId) {
			customer.nationalId = nationalId;
			return this;
		}

		public Builder setIsCompany(boolean isCompany) {
			customer.isCompany = isCompany;
			return this;
		}

		public Builder setName(String name) {
			customer.name = name;
			return this;
		}

		public Builder setCountryCode(String countryCode) {
			customer.countryCode = countryCode;
			return this;
		}

		public Builder setCountyCode(String countyCode) {
			customer.countyCode = countyCode;
			return this;
		}

		public Builder setCountry(String country) {
			customer.country = country;
			return this;
		}

		public Builder setCity(String city) {
			customer.city = city;
			return this;
		}

		public Builder setAddress(String address) {
			customer.address = address;
			return this;
		}

		public Builder setIsVat(boolean isVat) {
			customer.isVat = isVat;
			return this;
		}

		public Builder setExternalKey(String externalKey) {
			customer.externalKey = externalKey;
			return this;
		}

		public Builder setLocalReference(String localReference) {
			customer.localReference = localReference;
			return this;
		}

		public Customer build() {
			return customer;
		}
	}
}
