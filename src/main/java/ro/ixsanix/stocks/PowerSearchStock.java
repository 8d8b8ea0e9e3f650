/*
 * Copies a Stock's id, unit, label, type, code, status and warning and critical levels, then
 * builds a display name from the section path plus the label. toString returns that name, and
 * getFullNameLowerCase returns its lowercase form, which is computed once here.
 */
package ro.ixsanix.stocks;

import java.util.Vector;

import unnamed.Identifiable;

public class PowerSearchStock extends Stock implements Identifiable {

	private String fullName;
	private String fullNameLowerCase;

	public PowerSearchStock(Stock xStock, Vector<String> sectionsPath) {
		this.setCriticalLevel(xStock.getCriticalLevel());
		this.setId(xStock.getId());
		this.setIdUnit(xStock.getIdUnit());
		this.setLabel(xStock.getLabel());
		this.setWarningLevel(xStock.getWarningLevel());
		this.setUniqueCode(xStock.getUniqueCode());
		this.setIdTipArticol(xStock.getIdTipArticol());
		this.setStatus(xStock.getStatus());
		String path = "";
		if (sectionsPath != null) {
			for (String xSection : sectionsPath) {
				path += xSection + " ";
			}
		}
		// For sections ["Food", "Dairy"] and the label "Milk", the name is "Food Dairy Milk"; a
		// null or empty path leaves just the label.
		this.fullName = path + this.label;
		this.fullNameLowerCase = this.fullName.toLowerCase();
	}

	@Override
	public String toString() {
		return fullName;
	}

	@Override
	public String getFullNameLowerCase() {

		return this.fullNameLowerCase;

	}

}
