package ro.ixsanix.facturi;

import java.io.Serializable;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

/**
 * The person who takes the goods for the client (delegate), with the identity card data printed
 * on the invoice. Kept as JSON in facturi_emise.delegat, so the field names are the JSON keys.
 */
public class Delegat implements Serializable, ProguardKeepMethods, ProguardKeepNames
{
	private int idPersFizica = -1;
	private String label = "";
	private String serBi = "";
	private String nrBi = "";
	private String politia = "";
	/**
	 * Set in the stored JSON for a delegate that the invoice screen must not replace with the
	 * client's delegates.
	 */
	private boolean writeProtected;

	public int getIdPersFizica()
	{
		return idPersFizica;
	}

	public void setIdPersFizica(int idPersFizica)
	{
		this.idPersFizica = idPersFizica;
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public String getSerBi()
	{
		return serBi;
	}

	public void setSerBi(String serBi)
	{
		this.serBi = serBi;
	}

	public String getNrBi()
	{
		return nrBi;
	}

	public void setNrBi(String nrBi)
	{
		this.nrBi = nrBi;
	}

	public String getPolitia()
	{
		return politia;
	}

	public void setPolitia(String politia)
	{
		this.politia = politia;
	}

	public boolean isWriteProtected()
	{
		return writeProtected;
	}

	/**
	 * The label is what the delegates combo shows.
	 */
	@Override
	public String toString()
	{
		return label == null ? "" : label;
	}
}
