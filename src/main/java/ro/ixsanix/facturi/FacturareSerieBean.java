/*
 * A serializable bean that pairs an invoice document type with a list of series strings. It is
 * read only through its two getters.
 */
package ro.ixsanix.facturi;

import java.io.Serializable;
import java.util.List;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

public class FacturareSerieBean implements Serializable,  ProguardKeepMethods, ProguardKeepNames
{
	private FacturaEmisaTipDocumentEnum tipDocument;
	private List<String> serii;

	public FacturaEmisaTipDocumentEnum getTipDocument()
	{
		return tipDocument;
	}

	public List<String> getSerii()
	{
		return serii;
	}
}
