package ro.ixsanix.print;

/**
 * The issuing company as printed on an invoice and sent in an e-invoice: name, registered office,
 * trade register number, tax id, bank account and the structured address fields. Built from the
 * own company's record (see InvoiceService.buildEmitent).
 */
public class FacturaEmitent
{
	private String societate;
	private String sediu;
	private String j;
	private String cui;
	private String banca;
	private String iban;
	private String city;
	private String street;
	private String countyCode;
	private String countryCode;
	private String name;
	private String phone;
	private String email;
	private String workplace;
	private boolean vatEnabled;
	/** Share capital; printed when known. */
	private String capital = "";

	public String getSocietate()
	{
		return societate;
	}

	public void setSocietate(String societate)
	{
		this.societate = societate;
	}

	public String getSediu()
	{
		return sediu;
	}

	public void setSediu(String sediu)
	{
		this.sediu = sediu;
	}

	public String getJ()
	{
		return j;
	}

	public void setJ(String j)
	{
		this.j = j;
	}

	public String getCui()
	{
		return cui;
	}

	public void setCui(String cui)
	{
		this.cui = cui;
	}

	public String getBanca()
	{
		return banca;
	}

	public void setBanca(String banca)
	{
		this.banca = banca;
	}

	public String getIban()
	{
		return iban;
	}

	public void setIban(String iban)
	{
		this.iban = iban;
	}

	public String getCity()
	{
		return city;
	}

	public void setCity(String city)
	{
		this.city = city;
	}

	public String getStreet()
	{
		return street;
	}

	public void setStreet(String street)
	{
		this.street = street;
	}

	public String getCountyCode()
	{
		return countyCode;
	}

	public void setCountyCode(String countyCode)
	{
		this.countyCode = countyCode;
	}

	public String getCountryCode()
	{
		return countryCode;
	}

	public void setCountryCode(String countryCode)
	{
		this.countryCode = countryCode;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getPhone()
	{
		return phone;
	}

	public void setPhone(String phone)
	{
		this.phone = phone;
	}

	public String getEmail()
	{
		return email;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public String getWorkplace()
	{
		return workplace;
	}

	public void setWorkplace(String workplace)
	{
		this.workplace = workplace;
	}

	public boolean isVATEnabled()
	{
		return vatEnabled;
	}

	public void setVATEnabled(boolean vatEnabled)
	{
		this.vatEnabled = vatEnabled;
	}

	public String getCapital()
	{
		return capital;
	}
}
