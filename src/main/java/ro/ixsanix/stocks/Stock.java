/*
 * Plain stock record whose setLabel keeps a lowercase copy of the label for searches, exposed as
 * getFullNameLowerCase. Equality rests on id alone, and getUniqueKey pairs the runtime class with
 * the id.
 */
package ro.ixsanix.stocks;

import ro.prinezo.utils.noarch.ExportedByXml;

import unnamed.Identifiable2;
import unnamed.Identifiable;

public class Stock implements Identifiable, Identifiable2, ExportedByXml {

	private int id;
	private int idTipArticol;
	protected String label;

	private int idUnit;
	private int status;
	private double warningLevel;
	private double criticalLevel;
	/**
	 * Refreshed by setLabel, but setLabelLowerCase can set it to text that no longer matches
	 * label.
	 */
	private String labelLowerCase;
	private String uniqueCode;
	private boolean descarcaStoc;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getIdTipArticol() {
		return idTipArticol;
	}

	public void setIdTipArticol(int idTipArticol) {
		this.idTipArticol = idTipArticol;
	}

	public boolean isDescarcaStoc() {
		return descarcaStoc;
	}

	public void setDescarcaStoc(boolean descarcaStoc) {
		this.descarcaStoc = descarcaStoc;
	}

	public String getLabelLowerCase() {
		return labelLowerCase;
	}

	public void setLabelLowerCase(String labelLowerCase) {
		this.labelLowerCase = labelLowerCase;
	}

	public String getUniqueCode() {
		return uniqueCode;
	}

	public void setUniqueCode(String uniqueCode) {
		this.uniqueCode = uniqueCode;
	}

	@Override
	public String getFullNameLowerCase() {
		return this.labelLowerCase;
	}

	public double getCriticalLevel() {
		return criticalLevel;
	}

	public void setCriticalLevel(double criticalLevel) {
		this.criticalLevel = criticalLevel;
	}

	@Override
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIdUnit() {
		return idUnit;
	}

	public void setIdUnit(int idUnit) {
		this.idUnit = idUnit;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
		// label must not be null here, since toLowerCase is called on it at once.
		this.labelLowerCase = label.toLowerCase();
	}

	public double getWarningLevel() {
		return warningLevel;
	}

	public void setWarningLevel(double warningLevel) {
		this.warningLevel = warningLevel;
	}

	@Override
	public String toString() {
		return label;
	}

	@Override
	public String getUniqueKey() {
		// getClass() is the runtime class, so id 42 gives "ro.ixsanix.stocks.Stock_42" for a Stock
		// but "ro.ixsanix.stocks.PowerSearchStock_42" for a PowerSearchStock.
		return getClass().getCanonicalName() + "_" + this.id;
	}

	@Override
	public boolean equals(Object xObj) {
		if (xObj == null) {
			return false;
		}
		// Any Stock subclass passes this test, so a PowerSearchStock and a Stock with the same id
		// are equal in both directions.
		if ((xObj instanceof Stock) == false) {
			return false;
		}
		if (((Stock) xObj).getId() != this.id) {
			return false;
		}
		return true;
	}

}
