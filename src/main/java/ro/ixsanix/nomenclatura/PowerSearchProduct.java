/*
 * Copies the identity, category and label fields of a Product and adds the given parameters to the
 * display name. The combined text is lowercased once and returned for searching. For example, name
 * "Lapte" with parameters "1L" and "3%" gives "Lapte 1L 3% ".
 */
package ro.ixsanix.nomenclatura;

import java.util.Vector;

import unnamed.Identifiable;

public class PowerSearchProduct extends Product implements Identifiable {

	private String fullName;
	private String fullNameLowerCase;
	public PowerSearchProduct(Product prod, Vector<String> param) {
		this.cod = prod.getCod();
		this.id = prod.getId();
		this.idCategorie = prod.getIdCategorie();
		this.liber1 = prod.getLiber1();
		this.liber2 = prod.getLiber2();
		this.name = prod.getName();
		this.numeCasa = prod.getNumeCasa();
		this.numeSectie = prod.getNumeSectie();		
		this.exportCantar = prod.isExportCantar();

		String paramArray = "";
		// A null parameter list leaves fullName as the name followed by one space.
		if (param != null) {
			for (String item : param) {
				paramArray += item + " ";
			}
		}

		fullName = this.name + " " + paramArray;
		fullNameLowerCase = fullName.toLowerCase();
	}

	@Override
	public String toString() {
		return fullName;
	}

	@Override
	public String getFullNameLowerCase() {
		return fullNameLowerCase;
	}
}
