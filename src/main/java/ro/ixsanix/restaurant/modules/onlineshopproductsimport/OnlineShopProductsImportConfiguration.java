/*
 * Settings for the online-shop product import, filled by Gson from the JSON file that the import
 * module reads. The field initialisers are the defaults for any key missing from the file. The
 * module reads importUrl, delayedStartMillis and millisBetweenRequests itself and passes the whole
 * object to OnlineShopProductImportTask. The remaining fields cover rounding, date parsing, the
 * last-reference key and fallbacks for categories, sections and product types. delayedStartMillis
 * and millisBetweenRequests are package-private but are still filled from JSON.
 */
package ro.ixsanix.restaurant.modules.onlineshopproductsimport;

import java.io.Serializable;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

public class OnlineShopProductsImportConfiguration implements Serializable, ProguardKeepMethods, ProguardKeepNames
{
	/**
	 * Two decimal places by default.
	 */
	public int roundDecimals = 2;

	/**
	 * The module starts the import only when this value passes Validators.correctString.
	 */
	public String importUrl = "";

	/**
	 * Default pattern written with java.text date letters: year, month, day, then 24-hour time to
	 * the second.
	 */
	public String dateFormat = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 1000 * 90 = 90000 ms, i.e. 90 s; used as the Timer period, so it must be greater than zero
	 * or Timer.schedule throws IllegalArgumentException.
	 */
	long millisBetweenRequests = 1000 * 90;

	// <editor-fold defaultstate="collapsed" desc="Fallback settings">
	public boolean addCategoryAutomatically = true;

	public boolean addSectieAutomatically = true;

	public boolean addProductAutomatically = true;

	/**
	 * Paired with the bean's grandparentCategory field.
	 */
	public String fallbackGrandparentCategory = "sectie_import";

	/**
	 * Paired with the bean's parentCategory field.
	 */
	public String fallbackParentCategory = "categ_import";

	public ProductTypeIndication fallbackTypeIndication = ProductTypeIndication.MARFA;
	// </editor-fold>

	int delayedStartMillis = 5000;

	/**
	 * Holds a key name, not the reference value itself.
	 */
	public String productImportLastImportedReferenceKEY = "productImportLastImportedReference";

	public int getRoundDecimals()
	{
		return roundDecimals;
	}

	public void setRoundDecimals(final int roundDecimals)
	{
		this.roundDecimals = roundDecimals;
	}

	public String getImportUrl()
	{
		return importUrl;
	}

	public void setImportUrl(final String importUrl)
	{
		this.importUrl = importUrl;
	}

	public String getDateFormat()
	{
		return dateFormat;
	}

	public void setDateFormat(final String dateFormat)
	{
		this.dateFormat = dateFormat;
	}

	public long getMillisBetweenRequests()
	{
		return millisBetweenRequests;
	}

	public void setMillisBetweenRequests(final long millisBetweenRequests)
	{
		this.millisBetweenRequests = millisBetweenRequests;
	}

	public boolean isAddCategoryAutomatically()
	{
		return addCategoryAutomatically;
	}

	public void setAddCategoryAutomatically(final boolean addCategoryAutomatically)
	{
		this.addCategoryAutomatically = addCategoryAutomatically;
	}

	public boolean isAddSectieAutomatically()
	{
		return addSectieAutomatically;
	}

	public void setAddSectieAutomatically(final boolean addSectieAutomatically)
	{
		this.addSectieAutomatically = addSectieAutomatically;
	}

	public boolean isAddProductAutomatically()
	{
		return addProductAutomatically;
	}

	public void setAddProductAutomatically(final boolean addProductAutomatically)
	{
		this.addProductAutomatically = addProductAutomatically;
	}

	public String getFallbackGrandparentCategory()
	{
		return fallbackGrandparentCategory;
	}

	public void setFallbackGrandparentCategory(final String fallbackGrandparentCategory)
	{
		this.fallbackGrandparentCategory = fallbackGrandparentCategory;
	}

	public String getFallbackParentCategory()
	{
		return fallbackParentCategory;
	}

	public void setFallbackParentCategory(final String fallbackParentCategory)
	{
		this.fallbackParentCategory = fallbackParentCategory;
	}

	public ProductTypeIndication getFallbackTypeIndication()
	{
		return fallbackTypeIndication;
	}

	public void setFallbackTypeIndication(final ProductTypeIndication fallbackTypeIndication)
	{
		this.fallbackTypeIndication = fallbackTypeIndication;
	}

	public int getDelayedStartMillis()
	{
		return delayedStartMillis;
	}

	/**
	 * Widened to long as the Timer delay; a negative value makes Timer.schedule throw
	 * IllegalArgumentException.
	 */
	public void setDelayedStartMillis(final int delayedStartMillis)
	{
		this.delayedStartMillis = delayedStartMillis;
	}

	public String getProductImportLastImportedReferenceKEY()
	{
		return productImportLastImportedReferenceKEY;
	}

	public void setProductImportLastImportedReferenceKEY(final String productImportLastImportedReferenceKEY)
	{
		this.productImportLastImportedReferenceKEY = productImportLastImportedReferenceKEY;
	}
}
