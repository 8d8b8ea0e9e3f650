/*
 * Serializable holder for one invoice line: quantity, unit, product and warehouse ids and names,
 * and two parallel sets of amounts with and without VAT, the second set in the fields ending in 2.
 * It also carries export data that only setters fill. Values are stored exactly as given; nothing
 * here derives one amount from another, so callers must keep totals and VAT figures consistent.
 */
package ro.ixsanix.utils.facturi;

import java.io.Serializable;
import java.util.Vector;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.SagaExporter;

/**
 * Represents an invoice item view
 */
public class FacturaItemView implements Serializable,ProguardKeepMethods,ProguardKeepNames
{
	private double cantitate;
	private double ppuFaraTva;
	private double valoare;
	private double valoareTva;
	private double ppuCuTva;
	private double valoareCuTva;
	private double cotaTva;
	
	private double ppuFaraTva2;
	private double valoare2;
	private double valoareTva2;
	private double ppuCuTva2;
	private double valoareCuTva2;
	
	private int idMagazie;
	private int idProduct;
	private int id;
	private String um;
	private String magazie;
	private String produs;
	private String produsLine2;
	/**
	 * Starts as the empty string, unlike the other text fields, and neither constructor changes
	 * it.
	 */
	private String produsLine1 = "";
	
	//export information
	private double exportPretVzCuTva;
	private double exportPretAczFaraTva;
	private double exportCotaTva;
	private String exportSectie;
	private String exportCategorie;
	private String exportMagazie;
	private Vector<String> exportBarcodes;
	
	/**
	 * Transient, so it is not serialized; field initialisers do not run on deserialization, so a
	 * copy read back holds 0 rather than -1.
	 */
	private transient int orderId = -1;
	
	/**
	 * Sets every base and second-set amount in one call, while produsLine1 stays empty, orderId
	 * stays -1 and the export fields keep their defaults. The valoare2Tva argument is stored in
	 * valoareTva2.
	 */
	public FacturaItemView(int id
						  ,double _cAnt,int idMag,int idProd,String magazie,double ppuFaraTva,String produs
						  ,String um,double valoare,double valoareTva,double ppuCuTva,double valoareCuTva,double cotaTva
						  ,double ppuFaraTva2
						  ,double valoare2,double valoare2Tva,double ppuCuTva2,double valoareCuTva2,String produsLine2)
	{
		this.id = id;
		cantitate = _cAnt;
		idMagazie = idMag;
		idProduct = idProd;
		this.magazie = magazie;
		this.ppuFaraTva = ppuFaraTva;
		this.produs = produs;
		this.um = um;
		this.valoare = valoare;
		this.valoareTva = valoareTva;
		this.ppuCuTva = ppuCuTva;
		this.valoareCuTva = valoareCuTva;
		this.cotaTva = cotaTva;
		this.ppuFaraTva2 = ppuFaraTva2;
		this.valoare2 = valoare2;
		valoareTva2 = valoare2Tva;
		this.ppuCuTva2 = ppuCuTva2;
		this.valoareCuTva2 = valoareCuTva2;
		this.produsLine2 = produsLine2;
	}

	/**
	 * Leaves all numbers at 0 and text fields null except produsLine1, for callers that fill the
	 * item through setters.
	 */
	public FacturaItemView()
	{
	}
	
	public String getProdusLine1()
	{
		return this.produsLine1;
	}
	
	public void setProdusLine1(String prodLine1)
	{
		this.produsLine1 = prodLine1;
	}

	/**
	 * @return value may be null
	 */
	public String getProdusLine2()
	{
		return produsLine2;
	}
	
	/**
	 * Wraps the second product line in parentheses for display, so 500g becomes (500g). When
	 * SagaExporter.isNotEmpty rejects it, this returns an empty string, so the result can be
	 * appended without checks.
	 */
	public String getProdusLine2Full()
	{
		if(SagaExporter.isNotEmpty(produsLine2))
			return "(" + produsLine2 + ")";
		else
			return "";
	}
	
	/**
	 * @param prodLine2 may be null
	 */
	public void setProdusLine2(String prodLine2)
	{
		this.produsLine2 = prodLine2;
	}
	
	public void setCantitate(double cantitate)
	{
		this.cantitate = cantitate;
	}

	public void setCotaTva(double cotaTva)
	{
		this.cotaTva = cotaTva;
	}	

	public void setIdMagazie(int idMagazie)
	{
		this.idMagazie = idMagazie;
	}

	public void setIdProduct(int idProduct)
	{
		this.idProduct = idProduct;
	}

	public void setMagazie(String magazie)
	{
		this.magazie = magazie;
	}

	public void setProdus(String prod)
	{
		this.produs = prod;
	}

	public void setUm(String um)
	{
		this.um = um;
	}
	
	public void setValoare(double valoare)
	{
		this.valoare = valoare;
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public double getCotaTva()
	{
		return cotaTva;
	}	

	public double getPpuCuTva()
	{
		return ppuCuTva;
	}

	public double getValoareCuTva()
	{
		return valoareCuTva;
	}

	public double getValoareTva()
	{
		return valoareTva;
	}

	public double getValoare()
	{
		return valoare;
	}

	public double getCantitate()
	{
		return cantitate;
	}

	public int getIdMagazie()
	{
		return idMagazie;
	}

	public int getIdProduct()
	{
		return idProduct;
	}

	public String getMagazie()
	{
		return magazie;
	}

	public double getPpuFaraTva()
	{
		return ppuFaraTva;
	}

	public String getProdus()
	{
		return produs;
	}

	public String getUm()
	{
		return um;
	}

	public void setPpuFaraTva(double ppuFaraTva)
	{
		this.ppuFaraTva = ppuFaraTva;
	}

	public void setValoareTva(double valoareTva)
	{
		this.valoareTva = valoareTva;
	}
	
	public double getPpuCuTva2()
	{
		return ppuCuTva2;
	}

	public void setPpuCuTva2(double ppuCuTva2)
	{
		this.ppuCuTva2 = ppuCuTva2;
	}

	public double getPpuFaraTva2()
	{
		return ppuFaraTva2;
	}

	public void setPpuFaraTva2(double ppuFaraTva2)
	{
		this.ppuFaraTva2 = ppuFaraTva2;
	}

	public double getValoare2()
	{
		return valoare2;
	}

	public void setValoare2(double valoare2)
	{
		this.valoare2 = valoare2;
	}

	public double getValoareCuTva2()
	{
		return valoareCuTva2;
	}

	public void setValoareCuTva2(double valoareCuTva2)
	{
		this.valoareCuTva2 = valoareCuTva2;
	}

	public double getValoareTva2()
	{
		return valoareTva2;
	}

	public void setValoareTva2(double valoareTva2)
	{
		this.valoareTva2 = valoareTva2;
	}

	public void setPpuCuTva(double ppuCuTva)
	{
		this.ppuCuTva = ppuCuTva;
	}

	public void setValoareCuTva(double valoareCuTva)
	{
		this.valoareCuTva = valoareCuTva;
	}

	//export information
	public double getExportPretVzCuTva()
	{
		return exportPretVzCuTva;
	}

	public void setExportPretVzCuTva(double exportPretVzCuTva)
	{
		this.exportPretVzCuTva = exportPretVzCuTva;
	}

	public double getExportPretAczFaraTva()
	{
		return exportPretAczFaraTva;
	}

	public void setExportPretAczFaraTva(double exportPretAczFaraTva)
	{
		this.exportPretAczFaraTva = exportPretAczFaraTva;
	}

	public double getExportCotaTva()
	{
		return exportCotaTva;
	}

	public void setExportCotaTva(double exportCotaTva)
	{
		this.exportCotaTva = exportCotaTva;
	}

	public String getExportSectie()
	{
		return exportSectie;
	}

	public void setExportSectie(String exportSectie)
	{
		this.exportSectie = exportSectie;
	}

	public String getExportCategorie()
	{
		return exportCategorie;
	}

	public void setExportCategorie(String exportCategorie)
	{
		this.exportCategorie = exportCategorie;
	}

	/**
	 * Stores the caller's Vector itself, not a copy, and the getter hands back that same object,
	 * so later changes on either side are shared.
	 */
	public void setExportBarcodes(Vector<String> barCodes)
	{
		this.exportBarcodes = barCodes;
	}
	
	public Vector<String> getExportBarcodes()
	{
		return this.exportBarcodes;
	}

	public String getExportMagazie()
	{
		return exportMagazie;
	}

	public void setExportMagazie(String exportMagazie)
	{
		this.exportMagazie = exportMagazie;
	}
	
	/**
	 * Returns -1 until setOrderId is called on this instance; a deserialized copy returns 0 until
	 * it is set again.
	 */
	public int getOrderId()
	{
		return orderId;
	}

	public void setOrderId(int orderId)
	{
		this.orderId = orderId;
	}
}
