/*
 * Holds one product in import data: its codes, title, two category levels, a sync code, a type
 * indication, a price and an update reference. OnlineShopProductImportPage carries a list of these
 * beans. The fields are package-private and reached through getters and setters, and the class is
 * Serializable.
 */
package ro.ixsanix.restaurant.modules.onlineshopproductsimport;

import java.io.Serializable;
import java.util.List;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

public class OnlineShopProductImportBean implements Serializable, ProguardKeepMethods, ProguardKeepNames
{
	/**
	 * A list, so one product can carry several codes.
	 */
	List<String> codes;

	String title;

	/**
	 * The import configuration holds fallback values under matching names (fallbackParentCategory,
	 * fallbackGrandparentCategory).
	 */
	String parentCategory;
	String grandparentCategory;

	String codSync;

	/**
	 * The configuration's fallbackTypeIndication has the same type, with MARFA as its default.
	 */
	ProductTypeIndication typeIndication;

	double pretVzCuTva;

	/**
	 * Stays -1 unless a value is set.
	 */
	long updateReference = -1;

	public List<String> getCodes()
	{
		return codes;
	}

	public void setCodes(final List<String> codes)
	{
		this.codes = codes;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(final String title)
	{
		this.title = title;
	}

	public String getParentCategory()
	{
		return parentCategory;
	}

	public void setParentCategory(final String parentCategory)
	{
		this.parentCategory = parentCategory;
	}

	public String getGrandparentCategory()
	{
		return grandparentCategory;
	}

	public void setGrandparentCategory(final String grandparentCategory)
	{
		this.grandparentCategory = grandparentCategory;
	}

	public ProductTypeIndication getTypeIndication()
	{
		return typeIndication;
	}

	public void setTypeIndication(final ProductTypeIndication typeIndication)
	{
		this.typeIndication = typeIndication;
	}

	public double getPretVzCuTva()
	{
		return pretVzCuTva;
	}

	public void setPretVzCuTva(final double pretVzCuTva)
	{
		this.pretVzCuTva = pretVzCuTva;
	}

	@Override
	public String toString()
	{
		// Leaves out codSync and updateReference, so text built from this does not show them.
		return "OnlineShopProductImportBean{" + "codes=" + codes + ", title='" + title + '\'' + ", parentCategory='" + parentCategory + '\'' + ", grandparentCategory='" + grandparentCategory + '\'' + ", typeIndication=" + typeIndication + ", pretVzCuTva=" + pretVzCuTva + '}';
	}

	public long getUpdateReference()
	{
		return updateReference;
	}

	public void setUpdateReference(final long updateReference)
	{
		this.updateReference = updateReference;
	}

	public String getCodSync()
	{
		return codSync;
	}

	public void setCodSync(final String codSync)
	{
		this.codSync = codSync;
	}
}
