package ro.ixsanix.restaurant.modules.productbarcodeserver;

/**
 * One product found by bar code, sent as JSON to the product barcode clients.
 */
public class ProductBarcodeBean
{
	private String barcode;
	private String sectie;
	private String categorie;
	private String numeProdus;
	private String numeSectie;
	private String numeCasa;
	private String unitateMasura;
	private String language;
	private double pret;
	private String idStock;

	public void setBarcode(String barcode)
	{
		this.barcode = barcode;
	}

	public void setSectie(String sectie)
	{
		this.sectie = sectie;
	}

	public void setCategorie(String categorie)
	{
		this.categorie = categorie;
	}

	public void setNumeProdus(String numeProdus)
	{
		this.numeProdus = numeProdus;
	}

	public void setNumeSectie(String numeSectie)
	{
		this.numeSectie = numeSectie;
	}

	public void setNumeCasa(String numeCasa)
	{
		this.numeCasa = numeCasa;
	}

	public void setUnitateMasura(String unitateMasura)
	{
		this.unitateMasura = unitateMasura;
	}

	public void setLanguage(String language)
	{
		this.language = language;
	}

	public void setPret(double pret)
	{
		this.pret = pret;
	}

	public void setIdStock(String idStock)
	{
		this.idStock = idStock;
	}

	public String getBarcode()
	{
		return barcode;
	}

	public String getSectie()
	{
		return sectie;
	}

	public String getCategorie()
	{
		return categorie;
	}

	public String getNumeProdus()
	{
		return numeProdus;
	}

	public String getNumeSectie()
	{
		return numeSectie;
	}

	public String getNumeCasa()
	{
		return numeCasa;
	}

	public String getUnitateMasura()
	{
		return unitateMasura;
	}

	public double getPret()
	{
		return pret;
	}
}
