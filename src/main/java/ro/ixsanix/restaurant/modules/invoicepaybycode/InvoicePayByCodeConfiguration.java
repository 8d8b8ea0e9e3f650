/*
 * Holds the one url setting that Gson reads from JSON; there is no setter, so Gson fills the field
 * by reflection.
 */
package ro.ixsanix.restaurant.modules.invoicepaybycode;

import java.io.Serializable;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

public class InvoicePayByCodeConfiguration implements Serializable, ProguardKeepMethods, ProguardKeepNames
{
	private String url;

	public String getUrl()
	{
		return url;
	}
}
