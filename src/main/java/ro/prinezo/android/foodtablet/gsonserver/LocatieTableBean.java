package ro.prinezo.android.foodtablet.gsonserver;

import java.io.Serializable;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

/**
 * A location code known to the server and the table that tablet orders for it go to. An id of 0
 * or less means no table is fixed, so an order is opened on the location itself.
 */
public class LocatieTableBean implements Serializable, ProguardKeepMethods, ProguardKeepNames {
	private String codLocatie;
	private int idMasa = -1;

	public LocatieTableBean() {
	}

	public String getCodLocatie() {
		return codLocatie;
	}

	public void setCodLocatie(String codLocatie) {
		this.codLocatie = codLocatie;
	}

	public int getIdMasa() {
		return idMasa;
	}
}
