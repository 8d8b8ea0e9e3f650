/*
 * A single sale line with public string fields for price, quantity and grouping, a double amount
 * and discount, and a productId. The full constructor trims the name to 22 characters; equality
 * uses productId alone. clone returns a shallow field copy.
 */
package unnamed;

/**
 * Un item in vanzare
 *******************************************************************************************/
public final class SaleItem4 implements Cloneable {
	
	public SaleItem4(final String code, String name, final String price, final String quantity, final String department, final String group, final String tvaGroup, final double amount) {
		this.code = code;
		// A 30-character name keeps its first 22 characters, and a null name passes unchanged. The
		// no-argument constructor and direct field writes skip this limit.
		if(name != null && name.length() > 22) {
			name = name.substring(0, 22);
		}
		this.name = name;
		this.price = price;
		this.quantity = quantity;
		this.department = department;
		this.group = group;
		this.tvaGroup = tvaGroup;
		this.amount = amount;
	}
	
	public SaleItem4() {
		super();
	}

	public String name;
	public String price;
	public String quantity;
	public String code;
	public String department;
	public String group;
	public String tvaGroup;
	public double amount;
	public double discount;
	public int productId;
	
	public final String toString() {
		return "Name : " + this.name + " price " + this.price + " quantity " + this.quantity + " code " + this.code
		+ " departament " + this.department + " group " + this.group + " tvaGroup " + this.tvaGroup + " productId " + this.productId;
	}
	
	public final boolean equals(final Object o) {
		if(o == null) {
			return false;
		}
		if(!(o instanceof SaleItem4)) {
			return false;
		}
		// Items with different names or prices are equal when their productIds match. Neither
		// constructor sets productId, so it stays 0 until assigned.
		if(((SaleItem4)o).productId == this.productId) {
			return true;
		}
		return false;
	}
	
	private SaleItem4 cloneItem() {
		SaleItem4 cloned = null;
		try {
			// The class implements Cloneable, so Object.clone copies every field; the String
			// fields are then shared between copies. If the catch ever runs, null is returned.
			cloned = (SaleItem4) super.clone();
		} catch(CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return cloned;
	}
	
	/**
	 * Public, so callers outside the class can copy an item, and no checked exception is declared.
	 */
	public final Object clone() {
		return this.cloneItem();
	}

}
